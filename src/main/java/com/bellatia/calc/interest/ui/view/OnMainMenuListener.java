package com.bellatia.calc.interest.ui.view;

import com.bellatia.calc.interest.ui.calc.MenuType;

/**
 * Told which calculator was picked on a MainMenuPageView.
 */
public interface OnMainMenuListener {
    /**
     * Called when the user picks a calculator; menuType says which one.
     */
    void onMenuClick(MenuType menuType);
}
