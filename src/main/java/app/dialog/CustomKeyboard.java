/*
 * Builds an on-screen keyboard inside a given view and turns its key presses into strings on one
 * subject. The constructor finds the keyboard layout, hides it, and gives each key view a
 * KeyClickListener that holds an index and this keyboard. On a click, that listener looks up its
 * index and pushes the matching string to keyboardSubject. Subscribers therefore receive every
 * typed key, with REMOVE, CLOSE and ENTER sent as words. Nothing here makes keyboardView visible
 * again.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrerio.stickerpacks.R;

public final class CustomKeyboard {
    /**
     * Root view passed in. The keyboard layout and every key are looked up inside it, so it must
     * contain all the ids used below; otherwise findViewById returns null and the call made on
     * that result throws.
     */
    public final View view;
    /**
     * A PublishSubject sends each value only to observers subscribed at that moment, so a key
     * pressed before anyone subscribes is lost.
     */
    public final io.reactivex.subjects.PublishSubject<String> keyboardSubject;
    /**
     * The same object as the custom_keyboard view, kept as a LinearLayout so callers can show it;
     * the cast throws if the layout is of another type.
     */
    public final LinearLayout keyboardView;

    public CustomKeyboard(View view) {
        this.view = view;
        io.reactivex.subjects.PublishSubject<String> subject = io.reactivex.subjects.PublishSubject.create();
        this.keyboardSubject = subject;
        // The keyboard is hidden right away, so it starts invisible but still takes up its space
        // in the layout, unlike GONE.
        View findViewById = this.view.findViewById(R.id.custom_keyboard);
        findViewById.setVisibility(View.INVISIBLE);
        this.keyboardView = (LinearLayout) findViewById;
        // Indices do not follow key order; each one must match the case in
        // KeyClickListener.onClick that emits the wanted string. Example: the emoji1 key gets 10,
        // which onClick sends as an escaped string, while the w key below gets 0 and sends "w".
        this.view.findViewById(R.id.custom_keyboard_key_emoji1).setOnClickListener(new KeyClickListener(10, this));
        this.view.findViewById(R.id.custom_keyboard_key_emoji2).setOnClickListener(new KeyClickListener(21, this));
        this.view.findViewById(R.id.custom_keyboard_key_emoji3).setOnClickListener(new KeyClickListener(31, this));
        this.view.findViewById(R.id.custom_keyboard_key_emoji4).setOnClickListener(new KeyClickListener(32, this));
        this.view.findViewById(R.id.custom_keyboard_key_emoji5).setOnClickListener(new KeyClickListener(33, this));
        this.view.findViewById(R.id.custom_keyboard_key_emoji6).setOnClickListener(new KeyClickListener(34, this));
        this.view.findViewById(R.id.custom_keyboard_key_emoji7).setOnClickListener(new KeyClickListener(35, this));
        this.view.findViewById(R.id.custom_keyboard_key_emoji8).setOnClickListener(new KeyClickListener(36, this));
        // The q key uses 37, the last case, and the letter rows then count up from 0 at w.
        // Changing an index here without changing the switch makes the key send a different
        // string.
        this.view.findViewById(R.id.custom_keyboard_key_q).setOnClickListener(new KeyClickListener(37, this));
        this.view.findViewById(R.id.custom_keyboard_key_w).setOnClickListener(new KeyClickListener(0, this));
        this.view.findViewById(R.id.custom_keyboard_key_e).setOnClickListener(new KeyClickListener(1, this));
        this.view.findViewById(R.id.custom_keyboard_key_r).setOnClickListener(new KeyClickListener(2, this));
        this.view.findViewById(R.id.custom_keyboard_key_t).setOnClickListener(new KeyClickListener(3, this));
        this.view.findViewById(R.id.custom_keyboard_key_y).setOnClickListener(new KeyClickListener(4, this));
        this.view.findViewById(R.id.custom_keyboard_key_u).setOnClickListener(new KeyClickListener(5, this));
        this.view.findViewById(R.id.custom_keyboard_key_i).setOnClickListener(new KeyClickListener(6, this));
        this.view.findViewById(R.id.custom_keyboard_key_o).setOnClickListener(new KeyClickListener(7, this));
        this.view.findViewById(R.id.custom_keyboard_key_p).setOnClickListener(new KeyClickListener(8, this));
        this.view.findViewById(R.id.custom_keyboard_key_a).setOnClickListener(new KeyClickListener(9, this));
        this.view.findViewById(R.id.custom_keyboard_key_s).setOnClickListener(new KeyClickListener(11, this));
        this.view.findViewById(R.id.custom_keyboard_key_d).setOnClickListener(new KeyClickListener(12, this));
        this.view.findViewById(R.id.custom_keyboard_key_f).setOnClickListener(new KeyClickListener(13, this));
        this.view.findViewById(R.id.custom_keyboard_key_g).setOnClickListener(new KeyClickListener(14, this));
        this.view.findViewById(R.id.custom_keyboard_key_h).setOnClickListener(new KeyClickListener(15, this));
        this.view.findViewById(R.id.custom_keyboard_key_j).setOnClickListener(new KeyClickListener(16, this));
        this.view.findViewById(R.id.custom_keyboard_key_k).setOnClickListener(new KeyClickListener(17, this));
        this.view.findViewById(R.id.custom_keyboard_key_l).setOnClickListener(new KeyClickListener(18, this));
        this.view.findViewById(R.id.custom_keyboard_key_z).setOnClickListener(new KeyClickListener(19, this));
        this.view.findViewById(R.id.custom_keyboard_key_x).setOnClickListener(new KeyClickListener(20, this));
        this.view.findViewById(R.id.custom_keyboard_key_c).setOnClickListener(new KeyClickListener(22, this));
        this.view.findViewById(R.id.custom_keyboard_key_v).setOnClickListener(new KeyClickListener(23, this));
        this.view.findViewById(R.id.custom_keyboard_key_b).setOnClickListener(new KeyClickListener(24, this));
        this.view.findViewById(R.id.custom_keyboard_key_n).setOnClickListener(new KeyClickListener(25, this));
        this.view.findViewById(R.id.custom_keyboard_key_m).setOnClickListener(new KeyClickListener(26, this));
        this.view.findViewById(R.id.custom_keyboard_key_space).setOnClickListener(new KeyClickListener(27, this));
        // Indices 28 to 30 make onClick emit the words REMOVE, CLOSE and ENTER rather than a
        // character, so a subscriber has to tell these apart from typed text.
        this.view.findViewById(R.id.custom_keyboard_key_remove).setOnClickListener(new KeyClickListener(28, this));
        this.view.findViewById(R.id.custom_keyboard_key_close).setOnClickListener(new KeyClickListener(29, this));
        this.view.findViewById(R.id.custom_keyboard_key_enter).setOnClickListener(new KeyClickListener(30, this));
        ((ImageView) this.view.findViewById(R.id.custom_keyboard_key_remove_img)).setImageResource(R.drawable.ic_delete);
        ((ImageView) this.view.findViewById(R.id.custom_keyboard_key_close_img)).setImageResource(R.drawable.ic_arrow_down);
        ((ImageView) this.view.findViewById(R.id.custom_keyboard_key_enter_img)).setImageResource(R.drawable.ic_enter);
    }
}
