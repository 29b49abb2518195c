package www.kdict.net.Setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import www.kdict.net.theme.ThemeManager;

/**
 * Preference Activity with themes support
 */

public abstract class ThemedPreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeManager.loadTheme(this);
        ThemeManager.applyTheme(this);
        obtainDelegate().installViewFactory();
        obtainDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        obtainDelegate().onPostCreate(savedInstanceState);
    }

    public ActionBar getSupportActionBar() {
        return obtainDelegate().getSupportActionBar();
    }

    public void setSupportActionBar(Toolbar tb) {
        obtainDelegate().setSupportActionBar(tb);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return obtainDelegate().getMenuInflater();
    }

    @Override
    public void setContentView(int layoutResID) {
        obtainDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        obtainDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        obtainDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        obtainDelegate().addContentView(view, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        obtainDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        obtainDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtainDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        obtainDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        obtainDelegate().onDestroy();
    }

    @Override
    public void invalidateOptionsMenu() {
        obtainDelegate().invalidateOptionsMenu();
    }

    private AppCompatDelegate obtainDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }

        return delegate;
    }
}
