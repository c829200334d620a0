/*
 * Dialog listing every grid speed as a single choice. Tapping one sets the current session's
 * player to that speed, reports the interaction and the change, and closes. Labels come from
 * speedNamesForDisplay and speeds from a second iterateSpeeds walk, so the tapped position indexes
 * both lists. The preselected row is the current speed's grid position, or the normal speed's when
 * the current speed is off the grid.
 */
package com.zalremex.mediaplayer.playbackspeed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.MathUtils;
import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class SelectSpeedDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The listener does nothing; the AlertDialog closes itself when the button is pressed.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Each SpeedPreset here only carries a grid speed; its key and name are both the display
        // text and are not read later.
        final List<SpeedPreset> speedPresets = new ArrayList<SpeedPreset>();
        List<String> speedNamesForDisplay = PlaybackSpeedUtils.speedNamesForDisplay(App.app(getActivity()).prefsManager());
        PlaybackSpeedUtils.iterateSpeeds(new SpeedsProcessor() {
            @Override
            public boolean processSpeed(float speed, String presentationValue, boolean isNormalSpeed, int index) {
                speedPresets.add(new SpeedPreset(presentationValue, presentationValue, speed));
                return true;
            }
        });

        int selectedSpeedIndex = selectedSpeed();
        builder.setSingleChoiceItems(speedNamesForDisplay.toArray(new String[]{}), selectedSpeedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SpeedPreset speedPreset = speedPresets.get(which);
                // The old speed is read before the change so analytics gets both the previous and
                // the new value.
                float oldSpeed = mediaPlayer().playbackSpeed();
                mediaPlayer().changePlaybackSpeed(speedPreset.speed());
                MediaPlayerCommandUtils.notifyOnMediaInteraction(getContext());
                App.app(getContext()).analyticsManager().trackSpeedChangedFromPresets(oldSpeed, speedPreset.speed());
                dismiss();
            }
        });

        builder.setTitle("Pick a speed");

        return builder.create();
    }

    /**
     * Gives the same result as PlaybackSpeedUtils.positionOfSpeedDescription: the exact match's
     * position, otherwise the normal speed's.
     */
    private int selectedSpeed() {
        float currentSpeed = mediaPlayer().playbackSpeed();
        SelectedSpeedProcessor selectedSpeedProcessor = new SelectedSpeedProcessor(currentSpeed);

        PlaybackSpeedUtils.iterateSpeeds(selectedSpeedProcessor);

        return selectedSpeedProcessor.selectedSpeedPosition();
    }

    /**
     * Looked up again on each call, so it follows whichever session is current at that moment.
     */
    private MediaPlayer mediaPlayer() {
        return App.app(getContext()).playbackSessionManager().currentSession().mediaPlayer();
    }

    private class SelectedSpeedProcessor implements SpeedsProcessor {
        /**
         * -1 means no exact match was found during the walk.
         */
        private int selectedSpeedPosition = -1;
        /**
         * Stays 0 if the walk never visits the normal speed.
         */
        private int normalSpeedPosition;
        private float currentPlaybackSpeed;

        public SelectedSpeedProcessor(float currentPlaybackSpeed) {
            this.currentPlaybackSpeed = currentPlaybackSpeed;
        }

        @Override
        public boolean processSpeed(float speed, String presentationValue, boolean isNormalSpeed, int index) {
            if(MathUtils.equals(speed, currentPlaybackSpeed)) {
                selectedSpeedPosition = index;
                return false;
            }
            if(isNormalSpeed) {
                normalSpeedPosition = index;
            }
            return true;
        }

        public int selectedSpeedPosition() {
            if(selectedSpeedPosition > -1) {
                return selectedSpeedPosition;
            }
            return normalSpeedPosition;
        }
    }
}
