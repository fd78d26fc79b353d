/*
 * Hosts the sign-in flow's fragments and keeps the toolbar in step with whichever fragment is in
 * front. onCreate reads an optional "isLogout" extra, and findViews then opens either the terms
 * fragment or the splash fragment. Back presses, the toolbar's up button and the left toolbar text
 * all go through onBackPressed. After a back press, a 100 ms delayed task reads the front
 * fragment's tag and passes it to updateToolbar. updateDataOnbackPressed uses the same delay to
 * hand a chosen country to the fragment that asked for it, and openMainScreen decides whether
 * location, contacts or find-friends comes next.
 */
package com.pelridor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.pelridor.R;
import com.pelridor.fragments.FingerScannerFragment;
import com.pelridor.fragments.ForgotFragment;
import com.pelridor.fragments.LoginFragment;
import com.pelridor.fragments.NumberSignInFragment;
import com.pelridor.fragments.SignupFragment;
import com.pelridor.fragments.TermsFragment;
import com.pelridor.model.CountryVo;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ProgressBar mPbLogin;
    private Toolbar mToolbar;
    private TextView mTvToolbarTitle;
    private TextView mTvToolbarLeftText;
    /**
     * Launch mode read from the "isLogout" extra; only 2 changes behaviour, by opening the terms
     * fragment instead of the splash fragment.
     */
    private int mIsLogout=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        if(getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // Bundle.getInt returns 0 when the key is absent, so a missing extra behaves like the
            // default.
            mIsLogout = extras.getInt("isLogout");
        }
        findViews();
    }

    private void findViews() {
        mPbLogin = findViewById(R.id.loginPb);
        mToolbar = findViewById(R.id.sfToolbar);
        mTvToolbarTitle = findViewById(R.id.sfTvToolbarTitle);
        mTvToolbarLeftText = findViewById(R.id.sfTvToolbarText);
        // The toolbar must be set as the support action bar before getSupportActionBar is used
        // below and in setToolBarTitle.
        setSupportActionBar(mToolbar);

        mTvToolbarLeftText.setOnClickListener(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbar.setNavigationIcon(null);

        // Picks the first fragment only after the views and toolbar are ready, since later toolbar
        // updates use these fields.
        if (mIsLogout == 2)
        { FragmentController.addTermsFragment(this); }
        else FragmentController.addSplashFragment(this);
    }

    @Override
    public void onBackPressed() {
        // The terms, number sign-in and finger-scanner screens act as roots of this activity, so
        // backing out of any of them closes the activity instead of popping the fragment stack.
        if ((FragmentController.isThisFragmentInFront(this, "termsFragment") instanceof TermsFragment)
                || (FragmentController.isThisFragmentInFront(this, "numberSignInFragment") instanceof NumberSignInFragment)
                || (FragmentController.isThisFragmentInFront(this, "fingerScannerFragment") instanceof FingerScannerFragment)) {
            finish();
        } else {
            super.onBackPressed();
        }

        // The delay gives the fragment pop time to finish, so the front tag read afterwards
        // belongs to the fragment now showing. The isFinishing check skips the update when the
        // back press above closed the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    updateToolbar(FragmentController.getFrontFragmentTag(LoginActivity.this));
                }
            }
        }, 100);
    }

    /**
     * Goes back and passes the selected country to the fragment that asked for it.
     *
     * @param dialCode selected country.
     * @param isFrom   1 login, 2 sign up, 3 forgot password, 4 number sign in.
     */
    public void updateDataOnbackPressed(final CountryVo dialCode, final int isFrom) {
        // The back press pops the country list first; after the 100 ms delay the requesting
        // fragment is in front and can be found by its tag. An isFrom value outside 1 to 4, or a
        // fragment that is no longer present, delivers nothing.
        onBackPressed();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isFrom == 2) {
                    SignupFragment signupFragment = (SignupFragment) FragmentController.getFragmentByTag(LoginActivity.this, "signupFragment");
                    if (signupFragment != null) {
                        signupFragment.setCountryCode(dialCode);
                    }
                } else if(isFrom == 1){
                    LoginFragment signInFragment = (LoginFragment) FragmentController.getFragmentByTag(LoginActivity.this, "loginFragment");
                    if (signInFragment != null) {
                        signInFragment.setCountryCode(dialCode);
                    }
                }
                else if(isFrom == 3){
                    ForgotFragment forgotFragment = (ForgotFragment) FragmentController.getFragmentByTag(LoginActivity.this, "forgotFragment");
                    if (forgotFragment != null) {
                        forgotFragment.setCountryCode(dialCode);
                    }
                }
                else if (isFrom == 4) {
                    NumberSignInFragment numberSignInFragment = (NumberSignInFragment) FragmentController.getFragmentByTag(LoginActivity.this, "numberSignInFragment");
                    if (numberSignInFragment != null) {
                        numberSignInFragment.setCountryCode(dialCode);
                    }
                }

            }
        }, 100);
    }


    /**
     * Method updates Toolbar as per currently open Fragment.
     *
     * @param fragmentName fragment which is in Front.
     */
    public void updateToolbar(String fragmentName) {

        // fragmentName must not be null, because a switch on a null String throws
        // NullPointerException; tags not listed leave the toolbar as it is.
        switch (fragmentName) {
            case "loginFragment":
                hideToolBar();
                break;
            case "CountryListFragment":
                hideToolBar();
                // setToolBarTitle makes the toolbar visible again, so this case ends with a
                // visible toolbar showing the left text and no up icon.
                setToolBarTitle(getString(R.string.country_title), false, true, false);
                break;
            case "signupFragment":
                setToolBarTitle(getString(R.string.register), true, false, false);
                break;
            case "AboutUsFragment":
                setToolBarTitle(getString(R.string.privacy_policy), true, false, false);
                break;
            case "fingerScannerFragment":
                setToolBarTitle(getString(R.string.title_finger_scanner), false, false, false);
                break;
            case "numberSignInFragment":
                hideToolBar();
                break;
            case "termsFragment":
                hideToolBar();
                break;
            case "securityEnableFragment":
                setToolBarTitle(getString(R.string.title_select_Setting), false, false, false);
                break;
            case "LocationFragment":
                hideToolBar();
                break;
            case "ContactsFragment":
                hideToolBar();
                break;

            case "addQuickConversationFragment":
                setToolBarTitle(getString(R.string.select_contact), true, false, false);
                break;

            case "addPhotoFragment":
                setToolBarTitle(getString(R.string.profile_info), false, false, false);
                break;
            case "addBroadcastMessageFragment":
                // Shows the toolbar with only the up icon and an empty title.
                setToolBarTitle("", true, false, false);
                break;
            case "otpFragment":
                setToolBarTitle(getString(R.string.header_verify_account), true, false, false);
                break;
            case "forgotFragment":
                hideToolBar();
                break;
        }
    }

    /**
     * Hide actionBar when needed.
     */
    public void hideToolBar() {
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * Method sets title on toolbar.
     *
     * @param title       String value which should be set as title.
     * @param isUpNav     true shows the back icon as up navigation, false hides it.
     * @param isCountry   true shows the left toolbar text, false hides it.
     * @param isTermsPriv true shows the title in capitals.
     */
    public void setToolBarTitle(String title, boolean isUpNav, boolean isCountry, boolean isTermsPriv) {
        // Visibility is set before the title and flags are applied, so a toolbar hidden by
        // hideToolBar reappears.
        mToolbar.setVisibility(View.VISIBLE);

        mTvToolbarTitle.setText(title);
        if (isTermsPriv)
            mTvToolbarTitle.setAllCaps(true);
        else
            mTvToolbarTitle.setAllCaps(false);

        if (isCountry) {
            mTvToolbarLeftText.setVisibility(View.VISIBLE);
        } else {
            // When the left text is hidden, up navigation is cleared here; the isUpNav block below
            // then sets the final state either way.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            }
            mTvToolbarLeftText.setVisibility(View.GONE);
        }

        if (getSupportActionBar() != null) {
            if (isUpNav) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.img_back);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            }
        }

        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home or up arrow acts like the system back key, so toolbar updates and root-screen
        // handling stay in one place.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The left toolbar text is shown only by setToolBarTitle with isCountry true, as on the
        // country list, and it works as a back button there.
        if (v.getId() == R.id.sfTvToolbarText) {
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void openMainScreen(FragmentActivity fragmentActivity, boolean isProgressDisplay) {

        // Checks run in a fixed order: location first, then contacts, and find-friends only when
        // isProgressDisplay is true. If both are already added and isProgressDisplay is false,
        // nothing is shown.
        if (!Utility.isLocationAdded(fragmentActivity)) {
            FragmentController.addLocationFragment(fragmentActivity);
        } else if (!Utility.isContactsAdded(fragmentActivity)) {
            FragmentController.addContactsFragment(fragmentActivity);
        } else if (isProgressDisplay) {
            if (Utility.isContactsAdded(fragmentActivity))
                FragmentController.addFindFriendFragment(fragmentActivity, true);
        }
    }

    public void setFindFriendFragment() {
        // Removes the up arrow so the find-friends screen shows no back navigation in the toolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }
}
