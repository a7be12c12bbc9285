/*
 * Lookup table mapping menu item enum ordinals to switch case numbers 1 to 4, so a switch over
 * those items can branch on a plain int.
 */
package app.inputmethod;

import com.zenrerio.stickerpacks.Service.MyInputMethodService;

/**
 * Switch table mapping {@link MyInputMethodService.Category} ordinals to case numbers.
 */
public final class ModeSwitchMap {
    /**
     * Sized to the number of EMenuItems values; any item not assigned below keeps 0, which matches
     * no case.
     */
    public static final int[] $SwitchMap$com$zenrerio$stickerpacks$Service$MyInputMethodService$Category = new int[MyInputMethodService.EMenuItems.values().length];

    static {
        $SwitchMap$com$zenrerio$stickerpacks$Service$MyInputMethodService$Category[MyInputMethodService.EMenuItems.RECENT.ordinal()] = 1;
        $SwitchMap$com$zenrerio$stickerpacks$Service$MyInputMethodService$Category[MyInputMethodService.EMenuItems.TOP.ordinal()] = 2;
        $SwitchMap$com$zenrerio$stickerpacks$Service$MyInputMethodService$Category[MyInputMethodService.EMenuItems.FAVORITES.ordinal()] = 3;
        $SwitchMap$com$zenrerio$stickerpacks$Service$MyInputMethodService$Category[MyInputMethodService.EMenuItems.BOX.ordinal()] = 4;
    }
}
