/*
 * Tracks which registered narrated menu is open, routes media-button events to it and tells
 * listeners about openings, closings, highlight moves and executions. A private null menu stands
 * for no open menu, so openMenu is never null, and button events are ignored while the null menu
 * is current. Menus are added through addMenu and found by type. Play or pause runs the
 * highlighted item, single skips move one item and double skips move one page, and each action is
 * followed by a listener notification.
 */
package com.zalremex.mediaplayer.externalcontrols;

import com.zalremex.mediaplayer.analytics.AnalyticsManager;

import java.util.HashSet;
import java.util.Set;

public class DefaultExternalMediaControlsMenuManager implements ExternalMediaControlsMenuManager {
    /**
     * Shared marker whose type is NULL. Toggling an unregistered type finds this marker and opens
     * it, which still counts as no menu open, although listeners receive menuOpened with it.
     */
    private static final ExternalControlsMenu NULL_MENU = new NullMenu();
    private ExternalControlsMenu openMenu = NULL_MENU;
    private Set<ExternalMediaControlsMenuListener> menuListeners = new HashSet<>();
    private Set<ExternalControlsMenu> menus = new HashSet<>();
    private AnalyticsManager analyticsManager;

    public DefaultExternalMediaControlsMenuManager(AnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void toggleMenu(MenuType menuType) {
        ExternalControlsMenu menuToToggle = findMenu(menuType);
        // Toggling the open menu's type closes it. Any other type replaces the open menu, and no
        // menuClosed call is made for the menu it replaces.
        if (menuIsOpen(menuToToggle)) {
            closeMenuAndNotifyListeners();
        } else {
            openMenuAndNotifyListeners(menuToToggle);
        }
    }

    private ExternalControlsMenu findMenu(MenuType menuType) {
        // If two menus share a type, the hash set's iteration order decides which one is returned,
        // because the first match wins.
        for (ExternalControlsMenu menu : menus) {
            if (menu.type().equals(menuType)) {
                return menu;
            }
        }
        return NULL_MENU;
    }

    private boolean menuIsOpen(ExternalControlsMenu menu) {
        // Compares types rather than instances, so any menu with the same type as the open one
        // counts as open.
        return !isNullMenu(menu) && menu.type().equals(openMenu().type());
    }

    private void openMenuAndNotifyListeners(ExternalControlsMenu menu) {
        openMenu(menu);
        notifyOfMenuOpened(openMenu());
    }

    private void closeMenuAndNotifyListeners() {
        ExternalControlsMenu closingMenu = openMenu();
        // The null menu is set before listeners run, so a listener that calls back into the
        // manager already finds no menu open.
        openNullMenu();
        notifyOfMenuClosed(closingMenu);
    }

    private void openNullMenu() {
        openMenu(NULL_MENU);
    }

    private void openMenu(ExternalControlsMenu menu) {
        this.openMenu = menu;
    }

    private ExternalControlsMenu openMenu() {
        return openMenu;
    }

    private void notifyOfMenuOpened(final ExternalControlsMenu menu) {
        notifyMenuListeners(new MenuListenerFunction() {
            @Override
            public void notification(ExternalMediaControlsMenuListener listener) {
                listener.menuOpened(menu);
            }
        });
    }

    private void notifyOfMenuClosed(final ExternalControlsMenu menu) {
        notifyMenuListeners(new MenuListenerFunction() {
            @Override
            public void notification(ExternalMediaControlsMenuListener listener) {
                listener.menuClosed(menu);
            }
        });
    }

    private boolean noMenuIsOpen() {
        return isNullMenu(openMenu());
    }

    private boolean isNullMenu(ExternalControlsMenu menu) {
        return menu.type() == MenuType.NULL;
    }

    private interface MenuListenerFunction {
        void notification(ExternalMediaControlsMenuListener listener);
    }

    @Override
    public void closeMenu() {
        if (noMenuIsOpen()) {
            return;
        }

        closeMenuAndNotifyListeners();
    }

    @Override
    public boolean handleExternalControlEvent(ExternalMediaControl commandButton) {
        if (noMenuIsOpen()) {
            return false;
        }

        // Other controls, such as double play or any triple press, fall through and return false.
        switch (commandButton) {
            case SKIP_TO_PREVIOUS:
                moveToPreviousItem();
                return true;
            case SKIP_TO_NEXT:
                moveToNextItem();
                return true;
            case PAUSE:
            case PLAY:
                executeHighlightedItem();
                return true;
            case DOUBLE_SKIP_TO_PREVIOUS:
                moveToPreviousPage();
                return true;
            case DOUBLE_SKIP_TO_NEXT:
                moveToNextPage();
                return true;
        }
        return false;
    }

    private void moveToPreviousPage() {
        openMenu().moveToPreviousPage();
        notifyOfMenuItemChanged();
    }

    private void moveToNextPage() {
        openMenu().moveToNextPage();
        notifyOfMenuItemChanged();
    }

    private void executeHighlightedItem() {
        // Listeners are told while the menu is still open. The menu is captured before execution
        // because executing the item may close it or open another.
        notifyOfMenuItemAboutToBeExecuted();
        ExternalControlsMenu menu = openMenu();
        openMenu().highlightedItem().execute();
        closeMenuAfterItemExecution(menu);
        // Analytics uses the captured menu's type, because by this point the open menu is either
        // the null menu or a different type.
        analyticsManager.trackExternalMediaControlMenuExecuted(menu.type());
    }

    /**
     * If the item closed the menu or switched to another type, nothing changes here; otherwise the
     * null menu is set directly, without a menuClosed notification.
     */
    private void closeMenuAfterItemExecution(ExternalControlsMenu executedMenu) {
        if (menuIsOpen(executedMenu)) {
            //Menu was still open after execution, so close the menu
            openNullMenu();
        }
    }

    private void notifyMenuListeners(MenuListenerFunction menuListenerFunction) {
        for (ExternalMediaControlsMenuListener menuListener : menuListeners) {
            menuListenerFunction.notification(menuListener);
        }
    }

    private void notifyOfMenuItemAboutToBeExecuted() {
        notifyMenuListeners(new MenuListenerFunction() {
            @Override
            public void notification(ExternalMediaControlsMenuListener listener) {
                // openMenu() is read as each listener is called, and here it is still the menu
                // about to execute.
                listener.menuItemAboutToBeExecuted(openMenu());
            }
        });
    }

    private void moveToNextItem() {
        openMenu().moveToNextItem();
        notifyOfMenuItemChanged();
    }

    private void moveToPreviousItem() {
        openMenu().moveToPreviousItem();
        notifyOfMenuItemChanged();
    }

    private void notifyOfMenuItemChanged() {
        notifyMenuListeners(new MenuListenerFunction() {
            @Override
            public void notification(ExternalMediaControlsMenuListener listener) {
                listener.menuItemChanged(openMenu());
            }
        });
    }

    @Override
    public void addMenu(ExternalControlsMenu menu) {
        menus.add(menu);
    }

    @Override
    public void addMenuListener(ExternalMediaControlsMenuListener listener) {
        menuListeners.add(listener);
    }

    @Override
    public void removeMenuListener(ExternalMediaControlsMenuListener listener) {
        menuListeners.remove(listener);
    }
}
