/*
 * Fragment showing seven jump buttons: short, medium and long jumps forward and back, plus jump to
 * time. The button views are looked up from the inflated layout in initOnCreateView, and each
 * resume registers them through the base class's registerControl under fixed string keys.
 * Registration uses the fields set during view creation, so it relies on that step having run
 * first.
 */
package com.zalremex.mediaplayer.jump;

import android.view.View;

import com.zalremex.mediaplayer.BaseControlsFragment;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.ImageText;

public class FixedJumpControls extends BaseControlsFragment {


  private ImageText shortJumpForwardButton;
  private ImageText shortJumpBackwardsButton;
  private ImageText mediumJumpForwardButton;
  private ImageText mediumJumpBackwardsButton;
  private ImageText longJumpForwardButton;
  private ImageText longJumpBackwardsButton;
  private ImageText jumpToTime;

  @Override
  public void initOnCreateView(View inflatedView) {
    shortJumpForwardButton = inflatedView.findViewById(R.id.jumpFixedForwardShortButton);
    shortJumpBackwardsButton = inflatedView.findViewById(R.id.jumpFixedBackShortButton);
    mediumJumpForwardButton = inflatedView.findViewById(R.id.jumpFixedForwardMediumButton);
    mediumJumpBackwardsButton = inflatedView.findViewById(R.id.jumpFixedBackMediumButton);
    longJumpForwardButton = inflatedView.findViewById(R.id.jumpFixedForwardLongButton);
    longJumpBackwardsButton = inflatedView.findViewById(R.id.jumpFixedBackLongButton);
    jumpToTime = inflatedView.findViewById(R.id.jumpToTimeButton);
  }

  /**
   * Layout resource for this fragment. It must contain every id looked up in initOnCreateView, or
   * the matching field is left null.
   */
  @Override
  protected int controlsViewId() {
    return R.layout.fragment_fixed_jump_controls;
  }

  /**
   * Registration repeats on every resume, not just the first.
   */
  @Override
  public void onResume() {
    super.onResume();
    registerJumpButtons();
  }

  private void registerJumpButtons() {
    registerControl(shortJumpForwardButton, "fixedJump.shortForwards");
    registerControl(shortJumpBackwardsButton, "fixedJump.shortBackwards");
    registerControl(mediumJumpForwardButton, "fixedJump.mediumForwards");
    registerControl(mediumJumpBackwardsButton, "fixedJump.mediumBackwards");
    registerControl(longJumpForwardButton, "fixedJump.longForwards");
    registerControl(longJumpBackwardsButton, "fixedJump.longBackwards");
    registerControl(jumpToTime, "fixedJump.jumpToTime");
  }
}
