/*
 * Pair of callbacks that is told just before a dialog opens and after it is dismissed.
 */
package com.zalremex.mediaplayer.ui;

public interface DialogEventListener {

    void dialogAboutToOpen(DialogEvent dialogEvent);
    void dialogDismissed(DialogEvent dialogEvent);


}
