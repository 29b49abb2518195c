/*
 * Shows the Kurdish–English word list with a search box fed by an on-screen keyboard view that
 * slides up from below the content. onCreateView runs once. It works out the content height from
 * the display minus the status bar and action bar, builds the list from queryTable("a") and wires
 * the search box. It then calls setupKeyboard, which attaches a KeyboardController to the box. The
 * controller's show and done actions drive the slide animations, which also toggle the floating
 * action button passed in through setFab, so setFab must be called before the keyboard is first
 * shown or hidden.
 */
package www.kdict.net.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import www.kdict.net.Activity.ActivationState;
import www.kdict.net.Keyboard.KDKeyboardView;
import www.kdict.net.Keyboard.KeyboardController;
import www.kdict.net.R;
import www.kdict.net.Setting.AppSettings;
import www.kdict.net.adapter.KuAdapter;
import www.kdict.net.database.KurdishEnglishDatabase;

public class KuEnFragment extends Fragment {

    public KDKeyboardView keyboardView;
    FloatingActionButton fab;
    private View rootView;
    private View layoutView;
    private KeyboardController keyboardController;
    private float hiddenOffset;
    /**
     * Y coordinate, in pixels, at which the keyboard sits fully below the content; it is first
     * estimated from the screen and then replaced by rootView's height each time the keyboard is
     * shown.
     */
    private int contentHeight;
    private int screenWidth;
    private EditText searchText;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {

            layoutView = inflater.inflate(R.layout.fragment_ku_en, container, false);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int Screenheight = displayMetrics.heightPixels;


            // The status bar height is subtracted only if the platform defines that dimen
            // resource, and the action bar height only if the theme resolves actionBarSize, e.g.
            // 1920 - 63 - 147 gives 1710.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                Screenheight = Screenheight - getResources().getDimensionPixelSize(resourceId);
            }
            TypedValue tv = new TypedValue();
            if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                int actionBarH = getResources().getDimensionPixelSize(tv.resourceId);
                Screenheight -= actionBarH;
            }


            contentHeight = Screenheight;
            screenWidth = display.getWidth();
            RecyclerView recyclerView = (RecyclerView) findView(R.id.RecyclerView);
            recyclerView.setHasFixedSize(true);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);

            final KurdishEnglishDatabase database = new KurdishEnglishDatabase(getContext());
            final KuAdapter kuAdapter = new KuAdapter(database.queryTable("a"), getContext());
            kuAdapter.setFavoriteDb(database);
            recyclerView.setAdapter(kuAdapter);
            kuAdapter.setRecyclerView(recyclerView);

            searchText = layoutView.findViewById(R.id.editText);

            // Typed text is drawn in the font loaded from the asset at AppSettings.fontPath.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), AppSettings.fontPath);
            searchText.setTypeface(tf);
            searchText.addTextChangedListener(new TextWatcher() {
                String lastQuery = "";

                public void afterTextChanged(Editable s) {

                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Unlike the English list, there is no letter check and no quote doubling, so any
                // text reaches the database as typed. Further typing under the same first
                // character only asks queryPrefix for a row, then selects it and scrolls to it,
                // reading column 0 as a 1-based row number (40 selects position 39). A new first
                // character, or a cleared box, reloads the list through queryTable and selects the
                // top row.
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (lastQuery.length() > 0 && s.length() > 0 && lastQuery.indexOf(s.charAt(0)) == 0) {
                        Cursor cursor = database.queryPrefix(s.toString());
                        if (cursor.getCount() > 0) {
                            kuAdapter.setSelectedPosition(cursor.getInt(0) - 1);
                            kuAdapter.notifyDataSetChanged();
                            layoutManager.scrollToPositionWithOffset(cursor.getInt(0) - 1, 0);
                        }
                        cursor.close();
                    } else {
                        Cursor cursor = database.queryTable(s.toString());
                        kuAdapter.changeCursor(cursor);
                        kuAdapter.notifyDataSetChanged();
                        kuAdapter.setSelectedPosition(0);
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                    lastQuery = s.toString();
                }
            });


            setupKeyboard();
            rootView = layoutView;
        }
        return rootView;
    }

    private void setupKeyboard() {

        // The key sizes are written into the default preferences every time the keyboard is set
        // up. They are taken from dimens in pixels and truncated to int (17.5 becomes 17), and
        // haptic feedback is stored as off. commit writes them synchronously, before the keyboard
        // view is looked up.
        SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sP.edit();
        sP.getInt("erTextSize", 0);
        Log.d("erTextSize", sP.getInt("erTextSize", 20) + "");
        Log.d("keyfont", getResources().getDimension(R.dimen.key_font_size) + "");
        editor.putInt("erTextSize", (int) getResources().getDimension(R.dimen.key_font_size));
        editor.putInt("erBtnRoundness", (int) getResources().getDimension(R.dimen.key_BtnRoundness_size));
        editor.putInt("erHintTextSize", (int) getResources().getDimension(R.dimen.key_hint_size));

        editor.putBoolean("erIsHapticOn", false);

        editor.commit();

        keyboardView = (KDKeyboardView) findView(R.id.KDKeyboard);
        Keyboard keyboard = new Keyboard(getContext(), R.xml.ku_keyboard_qwerty);
        // The controller is tied to searchText, so keys pressed on this view go to the search box
        // and run its text watcher.
        keyboardController = new KeyboardController(getContext(), keyboardView);
        keyboardController.attachInput(searchText);
        keyboardController.setKeyboard(keyboard);


        hiddenOffset = contentHeight - keyboardView.getHeight();
        // start with the keyboard moved below the visible area
        ViewPropertyAnimator.animate(keyboardView).setDuration(0L).x(0F).y(contentHeight);
        // Marked hidden to match the start position below the content.
        keyboardController.setKeyboardShown(false);
        keyboardController.setActionListener(new KeyboardController.ActionListener() {
            @Override
            public void onDone() {
                hideKeyboard();
            }

            @Override
            public void onShow() {
                // The target height is read at show time, after layout, so it uses the keyboard's
                // real height rather than the 0 seen during setup. The content height is the
                // container's own, which the banner above it makes smaller than the screen's.
                contentHeight = rootView.getHeight();
                // The keyboard's top is placed so its bottom edge meets the bottom of the content,
                // and the fab is hidden only after the slide ends.
                ViewPropertyAnimator.animate(keyboardView).setDuration(600L).x(0F).y(contentHeight - keyboardView.getHeight()).setInterpolator(new AnticipateOvershootInterpolator()).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        fab.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });


            }
        });


    }

    /**
     * Slides the keyboard back to contentHeight, just below the content. The controller is marked
     * hidden only when the slide ends, so isKeyboardShown still reports true during the 600 ms
     * animation. The fab comes back only while ActivationState.isValid is false.
     */
    public void hideKeyboard() {
        ViewPropertyAnimator.animate(keyboardView).setDuration(600L).x(0F).y(contentHeight).setInterpolator(new AnticipateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                keyboardController.setKeyboardShown(false);
                if (!ActivationState.isValid) {
                    fab.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * This method calls "findViewById" on the inflated layout this
     * fragment is working with
     */
    private View findView(int id) {
        return layoutView.findViewById(id);
    }

    public void setFab(FloatingActionButton fab) {
        this.fab = fab;
    }

    /**
     * Returns false until setupKeyboard has run, since the controller is created there.
     */
    public boolean isKeyboardShown() {
        if (keyboardController != null) {
            return keyboardController.isKeyboardShown();
        } else {
            return false;
        }
    }
}
