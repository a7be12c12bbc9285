/*
 * Maps a numeric key index to the text a CustomKeyboard publishes when that key is clicked.
 * CustomKeyboard creates one listener per key view and passes it an index and itself. onClick
 * casts the stored keyboard back to CustomKeyboard and sends one fixed string on its
 * keyboardSubject. The index-to-string table lives only in this switch, so it and the indices
 * chosen in CustomKeyboard must change together.
 */
package app.dialog;

import android.view.View;

// Publishes the text of the pressed key (selected by its index) to the keyboard's subject
public final class KeyClickListener implements View.OnClickListener {
    /**
     * The index is fixed at construction; only 0 to 37 have a case.
     */
    public final int key;
    /**
     * Typed as Object but cast to CustomKeyboard on every click, so any other object throws
     * ClassCastException at click time, not at construction.
     */
    public final Object keyboard;

    @Override
    public final void onClick(View view) {
        // Every case ends in return, so each click sends exactly one string to keyboardSubject.onNext.
        switch (key) {
            // Example: the w key is built with index 0, so its click lands here and sends "w".
            case 0:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("w");
                return;
            case 1:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("e");
                return;
            case 2:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("r");
                return;
            case 3:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("t");
                return;
            case 4:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("y");
                return;
            case 5:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("u");
                return;
            case 6:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("i");
                return;
            case 7:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("o");
                return;
            case 8:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("p");
                return;
            case 9:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("a");
                return;
            // Indices 10, 21 and 31 to 36 belong to the keys named emoji1 to emoji8, and each
            // sends the escaped string written in its case instead of a letter.
            case 10:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("\u2764");
                return;
            case 11:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("s");
                return;
            case 12:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("d");
                return;
            case 13:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("f");
                return;
            case 14:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("g");
                return;
            case 15:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("h");
                return;
            case 16:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("j");
                return;
            case 17:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("k");
                return;
            case 18:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("l");
                return;
            case 19:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("z");
                return;
            case 20:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("x");
                return;
            case 21:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("\ud83d\ude0a");
                return;
            case 22:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("c");
                return;
            case 23:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("v");
                return;
            case 24:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("b");
                return;
            case 25:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("n");
                return;
            case 26:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("m");
                return;
            // Space is sent as a single blank character, the same way a letter key sends its
            // letter.
            case 27:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext(" ");
                return;
            // Command keys send whole upper-case words, while each letter key sends one character,
            // so a subscriber can tell a command from typed text by comparing the full string.
            case 28:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("REMOVE");
                return;
            case 29:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("CLOSE");
                return;
            case 30:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("ENTER");
                return;
            case 31:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("\ud83d\ude09");
                return;
            case 32:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("\ud83d\udc4b");
                return;
            case 33:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("\ud83d\ude02");
                return;
            case 34:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("\ud83d\ude18");
                return;
            case 35:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("\ud83e\udd17");
                return;
            case 36:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("\ud83d\ude22");
                return;
            case 37:
                ((CustomKeyboard) keyboard).keyboardSubject.onNext("q");
                return;
            // An index without a case throws NullPointerException at click time, because throw
            // null does that. Constructing such a listener does not fail.
            default:
                throw null;
        }
    }

    /**
     * Stores both values without checks; CustomKeyboard passes itself as the keyboard.
     */
    public KeyClickListener(int key, Object keyboard) {
        this.key = key;
        this.keyboard = keyboard;
    }
}
