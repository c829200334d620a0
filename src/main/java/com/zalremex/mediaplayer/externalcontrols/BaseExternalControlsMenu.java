/*
 * Holds the item list and highlight index that the narrated menus share, and moves the highlight
 * by item or by page with wrap-around. Subclasses supply items through updateMenuItems, which
 * copies them, appends a close entry named after the menu and moves the highlight back to the
 * first item. Until that first call the list is empty, and highlightedItem returns the subclass's
 * fallback.
 */
package com.zalremex.mediaplayer.externalcontrols;

import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExternalControlsMenu implements ExternalControlsMenu {
    private static final int FIRST_ITEM = 0;
    private List<ExternalControlsMenuItem> menuItems = new ArrayList<>();
    private int currentItem = FIRST_ITEM;
    private ExternalMediaControlsMenuManager menuManager;

    public BaseExternalControlsMenu(ExternalMediaControlsMenuManager menuManager) {
        this.menuManager = menuManager;
    }

    @Override
    public void moveToNextItem() {
        // Wraps from the last item to the first; e.g. with three items, index 2 goes to 0. On an
        // empty list, size minus one is -1, so the highlight resets to 0.
        if (currentItem >= menuItems().size() - 1) {
            moveToFirstItem();
        } else {
            currentItem++;
        }
    }

    @Override
    public void moveToPreviousItem() {
        // Wraps from the first item to the last; on an empty list this sets -1, which
        // highlightedItem treats as invalid.
        if (currentItem <= FIRST_ITEM) {
            moveToItem(menuItems().size() - 1);
        } else {
            moveToItem(currentItem - 1);
        }
    }

    protected void moveToItem(int index) {
        currentItem = index;
    }

    @Override
    public ExternalControlsMenuItem highlightedItem() {
        if (currentItem < FIRST_ITEM || currentItem >= menuItems().size()) {
            LogUtils.debug("BaseExternalControlsMenu.highlightedItem, currentItem is set to invalid index: " + currentItem);
            return fallbackMenuItem();
        }
        return menuItems().get(currentItem);
    }

    protected List<ExternalControlsMenuItem> menuItems() {
        return menuItems;
    }

    @Override
    public void moveToPreviousPage() {
        moveToPage(new Runnable() {
            @Override
            public void run() {
                moveToPreviousItem();
            }
        });
    }

    @Override
    public void moveToNextPage() {
        moveToPage(new Runnable() {
            @Override
            public void run() {
                moveToNextItem();
            }
        });
    }

    private void moveToPage(Runnable runnable) {
        // The page size is derived from the item count, and a page move is that many single steps,
        // so it wraps just as item moves do.
        int pageSize = ExternalMediaControlsMenuUtils.determineMenuPageSize(menuItems().size());
        for (int i = 0; i < pageSize; i++) {
            runnable.run();
        }
    }

    protected void updateMenuItems(List<ExternalControlsMenuItem> menuItems) {
        // Copying leaves the caller's list unchanged when the close item is appended.
        this.menuItems = new ArrayList<>(menuItems);
        addCloseMenuItem();
        moveToFirstItem();
    }

    private void moveToFirstItem() {
        moveToItem(FIRST_ITEM);
    }

    private void addCloseMenuItem() {
        menuItems.add(new CloseMenuItem(title(), menuManager));
    }

    protected void clearMenu() {
        updateMenuItems(new ArrayList<ExternalControlsMenuItem>());
    }

    protected abstract ExternalControlsMenuItem fallbackMenuItem();

}
