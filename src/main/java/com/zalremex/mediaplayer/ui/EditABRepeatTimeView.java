/*
 * Compound view for editing an A-B repeat time: it inflates a layout holding a heading, a
 * formatted media time and two short-step buttons. Callers push text in through updateHeading and
 * updateMediaTime and bind the buttons to command strings through registerControlsWithCommands.
 * After that, presses go through the command utilities rather than through this view. setEnabled
 * carries the enabled state on to both buttons.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;

public class EditABRepeatTimeView extends RelativeLayout {

  private static final EditMediaTimeListener DO_NOTHING_MEDIA_TIME_LISTENER =
      new DoNothingEditMediaTimeListener();

  private TextView headingText;
  private TextView displayTime;
  private ImageText shortBackButton;
  private ImageText shortForwardButton;

  public EditABRepeatTimeView(Context context) {
    this(context, null);
  }

  public EditABRepeatTimeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Every constructor funnels here, so the child views are inflated and looked up exactly once per
   * instance.
   */
  public EditABRepeatTimeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    buildView(context);
  }

  private void buildView(Context context) {
    // This view is the root, so the layout's children attach to it directly and the findViewById
    // calls below can reach them.
    View.inflate(context, R.layout.layout_edit_ab_repeat_time, this);
    displayTime = (TextView) findViewById(R.id.editMediaTimeDisplayTime);
    headingText = (TextView) findViewById(R.id.editMediaTimeHeading);
    shortBackButton = (ImageText) findViewById(R.id.editMediaTimeShortBack);
    shortForwardButton = (ImageText) findViewById(R.id.editMediaTimeShortForward);
  }

  public void updateMediaTime(long millis) {
    displayTime.setText(TimeUtils.mediaDisplayFormatted(millis));
  }

  public void updateHeading(String headingText) {
    this.headingText.setText(headingText);
  }

  public void registerControlsWithCommands(String shortBackCommand, String shortForwardCommand) {
    MediaPlayerCommandUtils.registerImageTextWithCommand(shortBackButton, shortBackCommand, getContext());
    MediaPlayerCommandUtils.registerImageTextWithCommand(shortForwardButton, shortForwardCommand, getContext());
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // View.setEnabled does not cascade to children, so each button is set explicitly; for
    // ImageText this also swaps in its greyed image.
    shortBackButton.setEnabled(enabled);
    shortForwardButton.setEnabled(enabled);
  }

  private static class DoNothingEditMediaTimeListener extends BaseEditMediaTimeListener {
  }

}
