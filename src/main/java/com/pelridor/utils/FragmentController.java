/*
 * Opens app screens as fragments in a host activity and reports which screen is in front. Each add
 * method finds a fragment by its tag or builds a new one, may load caller values into its
 * arguments Bundle, lets a MainActivity or LoginActivity host adjust its toolbar for that tag, and
 * replaces the content of one of two containers in a transaction pushed onto the back stack under
 * the same tag. The class holds no state of its own: the activity's FragmentManager keeps it, and
 * the tag constants tie lookups, transactions and toolbar updates together. The back-stack helpers
 * at the end read the front fragment from the same container the add methods fill.
 */
package com.pelridor.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.pelridor.R;
import com.pelridor.activities.LoginActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.fragments.AddNamePhotoFragment;
import com.pelridor.fragments.AnnotationListFragment;
import com.pelridor.fragments.AudioFragment;
import com.pelridor.fragments.BlockedUserListFragment;
import com.pelridor.fragments.BroadCastMessageFragment;
import com.pelridor.fragments.CameraFragment;
import com.pelridor.fragments.ChooseFriendsFragment;
import com.pelridor.fragments.CommonWebViewFragment;
import com.pelridor.fragments.ContactsFragment;
import com.pelridor.fragments.ConversationsFragment;
import com.pelridor.fragments.CountryListFragment;
import com.pelridor.fragments.CreateSmartAddressFragment;
import com.pelridor.fragments.FindFriendsFragment;
import com.pelridor.fragments.FingerScannerFragment;
import com.pelridor.fragments.ForgotFragment;
import com.pelridor.fragments.FriendsFragment;
import com.pelridor.fragments.LocationFragment;
import com.pelridor.fragments.LoginFragment;
import com.pelridor.fragments.MessageFragment;
import com.pelridor.fragments.MyAddressFragment;
import com.pelridor.fragments.MyAddressListFragment;
import com.pelridor.fragments.NearByFriendsFragment;
import com.pelridor.fragments.NumberSignInFragment;
import com.pelridor.fragments.OTPConfirmationFragment;
import com.pelridor.fragments.ProfileFragment;
import com.pelridor.fragments.QuickConversationFragment;
import com.pelridor.fragments.SecurityConfirmFragment;
import com.pelridor.fragments.SettingsFragment;
import com.pelridor.fragments.ShowMediaFragment;
import com.pelridor.fragments.ShowRouteFragment;
import com.pelridor.fragments.SignupFragment;
import com.pelridor.fragments.SmartAddressMapFragment;
import com.pelridor.fragments.SplashFragment;
import com.pelridor.fragments.StatusFragment;
import com.pelridor.fragments.TermsFragment;
import com.pelridor.fragments.UserProfileFragment;
import com.pelridor.fragments.VideoFragment;
import com.pelridor.fragments.PelriDorChatFragment;
import com.pelridor.fragments.PelridorUserFragment;
import com.pelridor.model.Friend;
import com.pelridor.model.MediaDataVo;
import com.pelridor.model.MyAddressResponceVo;
import com.pelridor.model.SendMessageVo;
import com.pelridor.model.UserSignUpRequest;
import com.pelridor.model.PelridorUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and works on the activity passed in, so one set of helpers serves both
 * host activities and nothing is kept between calls.
 */
public class FragmentController {

    /**
     * Container view filled by the login-side screens. Methods that choose a container at run time
     * pick this one whenever the host is not a MainActivity; addOTPFragment instead picks it only
     * for a LoginActivity host.
     */
    private static final int LOGIN_ROOT = R.id.login_root;
    /**
     * Container view filled by the main-side screens; isThisFragmentInFront, getFrontFragmentTag
     * and removeFragment look here when the host is a MainActivity, so on that host a screen
     * placed in the other container is invisible to them.
     */
    private static final int MAIN_ROOT = R.id.content_main;

    /**
     * A tag can serve up to four roles at once: the findFragmentByTag key that lets a screen be
     * reused, the tag given in replace, the back stack entry name, and the key passed to the
     * host's updateToolbar. Two screens sharing one string would find each other's instance, and
     * the cast after findFragmentByTag would then throw ClassCastException.
     */
    public static final String TAG_SPLASH_FRAGMENT = "splashFragment";
    public static final String TAG_LOGIN_FRAGMENT = "loginFragment";
    public static final String TAG_SIGNUP_FRAGMENT = "signupFragment";
    public static final String TAG_NUMBER_SIGN_IN_FRAGMENT = "numberSignInFragment";
    public static final String TAG_STATUS_FRAGMENT = "statusFragment";
    public static final String TAG_SHOW_ROUTE_FRAGMENT = "ShowRouteFragment";
    public static final String TAG_FINGER_SCANNER = "fingerScannerFragment";
    public static final String TAG_CHOOSE_FRIENDS = "ChooseFriendsFragment";
    public static final String TAG_BLOCKUSER_LIST_FRAGMENT = "BlockUserListFragment";
    public static final String TAG_USER_PROFILE_FRAGMENT = "UserProfileFragment";
    public static final String TAG_PELRIDOR_USER_FRAGMENT = "TAG_PELRIDOR_USER_FRAGMENT";
    public static final String TAG_COUNTRYLIST_FRAGMENT = "CountryListFragment";
    public static final String TAG_FORGOT_FRAGMENT = "forgotFragment";
    public static final String TAG_MY_ADDRESS_FRAGMENT = "myAddressFragment";
    public static final String TAG_MY_ADDRESS_LIST_FRAGMENT = "myAddressListFragment";
    public static final String TAG_CREATE_ADDRESS_FRAGMENT = "createAddressFragment";
    public static final String TAG_OTP_FRAGMENT = "otpFragment";
    public static final String TAG_YO_GEO_CHAT = "PelriDorChatFragment";
    public static final String TAG_NEAR_BY_FRIENDS_FRAGMENT = "nearByFriendsFragment";
    public static final String TAG_SMART_ADDRESS_MAP = "smartAddressFragment";
    public static final String TAG_MESSAGE = "message";
    public static final String TAG_PROFILE_FRAGMENT = "ProfileFragment";
    /**
     * Tags the CommonWebViewFragment built by addCommonWebView, so every page shown through that
     * method shares this one slot and lookup.
     */
    public static final String TAG_ABOUTUS_FRAGMENT = "AboutUsFragment";
    public static final String TAG_SETTINGS_FRAGMENT = "SettingsFragment";
    public static final String TAG_SHOW_MEDIA_FRAGMENT = "showMediaFragment";
    public static final String TAG_FIND_FRIEND_FRAGMENT = "findFriendFragment";
    public static final String TAG_CONVERSATION_FRAGMENT = "conversationFragment";
    public static final String TAG_LOCATION_FRAGMENT = "LocationFragment";
    public static final String TAG_FRIENDS_FRAGMENT = "friendsFragment";
    public static final String TAG_ANNOTATIONLIST_FRAGMENT = "annotationListFragment";
    public static final String TAG_CAMERA_FRAGMENT = "CameraFragment";
    public static final String TAG_SECURITY_ENABLE_FRAGMENT = "securityEnableFragment";
    public static final String TAG_ADD_PHOTO = "addPhotoFragment";
    public static final String TAG_CONTACTS_FRAGMENT = "ContactsFragment";
    public static final String TAG_QUICK_CONVERSATION_FRAGMENT = "addQuickConversationFragment";
    /**
     * A different string from TAG_SPLASH_FRAGMENT; addSplashFragment tags its fragment with the
     * other one, so a lookup by this tag will not find that splash screen.
     */
    public static final String TAG_SPLASH_FRAG = "SplashFragment";
    public static final String TAG_AUDIO_FRAGMENT = "AudioFragment";
    public static final String TAG_VIDEO_FRAGMENT = "VideoFragment";
    public static final String TAG_TERMS_FRAGMENT = "termsFragment";
    public static final String TAG_BROADCAST_MESSAGE_FRAGMENT = "addBroadcastMessageFragment";


    /**
     * Shows the splash screen in LOGIN_ROOT with fades instead of slides. The instance found by
     * tag is reused; a new one comes from SplashFragment.newInstance only when none is registered.
     */
    public static void addSplashFragment(FragmentActivity activity) {
        // Each add method starts with this check, so a null activity is ignored without error.
        if (null == activity) return;
        SplashFragment oldFrag = (SplashFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_SPLASH_FRAGMENT);
        if (oldFrag == null) oldFrag = SplashFragment.newInstance();
        // The toolbar is hidden before the transaction here, whereas addLoginFragment and
        // addTermsFragment hide it after executing theirs.
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).hideToolBar();
        }
        // The four animations are enter, exit, pop-enter and pop-exit; passing the fade pair twice
        // makes the splash fade both when pushed and when popped. commitAllowingStateLoss lets the
        // call go through even after the activity has saved its state, at the cost of this change
        // being lost if the activity is recreated.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(LOGIN_ROOT, oldFrag, TAG_SPLASH_FRAGMENT).addToBackStack(TAG_SPLASH_FRAGMENT)
                .commitAllowingStateLoss();
        // Runs the committed transaction now instead of on a later main-thread pass, so when the
        // method returns the splash is already the front fragment of LOGIN_ROOT and
        // getFrontFragmentTag reports it.
        activity.getSupportFragmentManager().executePendingTransactions();

    }

    /**
     * Puts the login screen into LOGIN_ROOT, reusing a tagged instance when one exists, and hides
     * the login host's toolbar once the fragment is in place.
     */
    public static void addLoginFragment(FragmentActivity activity) {
        if (null == activity) return;
        LoginFragment oldFrag = (LoginFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_LOGIN_FRAGMENT);
        LoginFragment frag = oldFrag == null ? LoginFragment.newInstance() : oldFrag;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        // replace removes whatever fragments sit in LOGIN_ROOT and adds this one; because the step
        // is on the back stack under TAG_LOGIN_FRAGMENT, a back press restores the previous screen
        // with the pop animations.
        ft.replace(LOGIN_ROOT, frag, TAG_LOGIN_FRAGMENT).addToBackStack(TAG_LOGIN_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).hideToolBar();
        }
    }

    /**
     * Same flow as addLoginFragment for the terms screen: reuse by tag, slide into LOGIN_ROOT,
     * execute at once, then hide the toolbar of a LoginActivity host.
     */
    public static void addTermsFragment(FragmentActivity activity) {
        if (null == activity) return;
        TermsFragment oldFrag = (TermsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_TERMS_FRAGMENT);
        TermsFragment frag = oldFrag == null ? TermsFragment.newInstance() : oldFrag;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(LOGIN_ROOT, frag, TAG_TERMS_FRAGMENT).addToBackStack(TAG_TERMS_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).hideToolBar();
        }
    }


    /**
     * Shows the sign-up screen in LOGIN_ROOT. Unlike the login and terms screens, the toolbar is
     * not hidden but set for TAG_SIGNUP_FRAGMENT.
     */
    public static void addSignUpFragment(FragmentActivity activity) {
        if (null == activity) return;
        SignupFragment oldFrag = (SignupFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_SIGNUP_FRAGMENT);
        SignupFragment frag = oldFrag == null ? SignupFragment.newInstance() : oldFrag;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(LOGIN_ROOT, frag, TAG_SIGNUP_FRAGMENT).addToBackStack(TAG_SIGNUP_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The toolbar changes only after executePendingTransactions, so the host already has the
        // sign-up fragment in its container when updateToolbar runs.
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).updateToolbar(TAG_SIGNUP_FRAGMENT);
        }
    }

    /**
     * Shows the number sign-in screen the same way as addSignUpFragment, with
     * TAG_NUMBER_SIGN_IN_FRAGMENT as the tag, back stack name and toolbar key.
     */
    public static void addNumberSignInFragment(FragmentActivity activity) {
        if (null == activity) return;
        NumberSignInFragment oldFrag = (NumberSignInFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_NUMBER_SIGN_IN_FRAGMENT);
        NumberSignInFragment frag = oldFrag == null ? NumberSignInFragment.newInstance() : oldFrag;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(LOGIN_ROOT, frag, TAG_NUMBER_SIGN_IN_FRAGMENT).addToBackStack(TAG_NUMBER_SIGN_IN_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).updateToolbar(TAG_NUMBER_SIGN_IN_FRAGMENT);
        }
    }

    /**
     * Shows settings in MAIN_ROOT, so the host must hold that container; the toolbar update runs
     * only for a MainActivity host and only after executePendingTransactions has placed the
     * fragment.
     */
    public static void addSettingsFragment(FragmentActivity activity) {
            if (null == activity) return;
            SettingsFragment oldFrag = (SettingsFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(TAG_SETTINGS_FRAGMENT);
            SettingsFragment frag = oldFrag == null ? SettingsFragment.newInstance() : oldFrag;
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
            ft.replace(MAIN_ROOT, frag, TAG_SETTINGS_FRAGMENT).addToBackStack(TAG_SETTINGS_FRAGMENT).commitAllowingStateLoss();
            activity.getSupportFragmentManager().executePendingTransactions();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).updateToolbar(TAG_SETTINGS_FRAGMENT);
            }

    }

    /**
     * Shows a web page with a title resource. The host decides the container: MAIN_ROOT for a
     * MainActivity, LOGIN_ROOT for any other host. The toolbar of a MainActivity host is set
     * before the transaction.
     */
    public static void addCommonWebView(FragmentActivity activity, int titleResource, String url) {
        if (null == activity) return;
        CommonWebViewFragment oldFrag = (CommonWebViewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_ABOUTUS_FRAGMENT);
        // titleResource and url reach the fragment only through newInstance, so when a fragment
        // tagged TAG_ABOUTUS_FRAGMENT already exists it is reused with the values it was first
        // built with and both parameters of this call are ignored.
        CommonWebViewFragment frag = oldFrag == null ? CommonWebViewFragment.newInstance(titleResource, url) : oldFrag;
        boolean isMainActivity = activity instanceof MainActivity;
        if (isMainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_ABOUTUS_FRAGMENT);
        }

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(isMainActivity ? MAIN_ROOT : LOGIN_ROOT, frag, TAG_ABOUTUS_FRAGMENT).addToBackStack(TAG_ABOUTUS_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows the blocked-user list in MAIN_ROOT with no arguments, reusing any instance tagged
     * TAG_BLOCKUSER_LIST_FRAGMENT.
     */
    public static void addBlockUserListFragment(FragmentActivity activity) {
        if (null == activity) return;
        BlockedUserListFragment oldFrag = (BlockedUserListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_BLOCKUSER_LIST_FRAGMENT);
        BlockedUserListFragment frag = oldFrag == null ? BlockedUserListFragment.newInstance() : oldFrag;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_BLOCKUSER_LIST_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_BLOCKUSER_LIST_FRAGMENT).addToBackStack(TAG_BLOCKUSER_LIST_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows a profile in MAIN_ROOT, passing userId under the key userID.
     */
    public static void addProfileFragment(FragmentActivity activity, String userId) {
        if (null == activity) return;
        ProfileFragment oldFrag = (ProfileFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_PROFILE_FRAGMENT);
        ProfileFragment frag = oldFrag == null ? ProfileFragment.newInstance() : oldFrag;
        // Arguments are set only on a newly built fragment; a reused ProfileFragment keeps the
        // userID from the call that created it. For example, a call with id A followed by a call
        // with id B, while the first fragment is still registered, leaves A in its arguments.
        if (oldFrag == null) {
            Bundle bundle = new Bundle();
            bundle.putString("userID", userId);
            frag.setArguments(bundle);
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_PROFILE_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_PROFILE_FRAGMENT).addToBackStack(TAG_PROFILE_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows another user's profile in MAIN_ROOT, passing userId under userID and isfriend under
     * friend.
     */
    public static void addUserProfileFragment(FragmentActivity activity, String userId, int isfriend) {
        if (null == activity) return;
        UserProfileFragment oldFrag = (UserProfileFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_USER_PROFILE_FRAGMENT);
        UserProfileFragment frag = oldFrag == null ? UserProfileFragment.newInstance() : oldFrag;
        // As in addProfileFragment, a reused fragment keeps its old arguments and both parameters
        // are ignored.
        if (oldFrag == null) {
            // If newInstance already attached a Bundle, userID is added to it and friend is not
            // written; friend is put only into a freshly built Bundle.
            if (frag.getArguments() != null) {
                frag.getArguments().putString("userID", userId);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("userID", userId);
                bundle.putInt("friend", isfriend);
                frag.setArguments(bundle);
            }
        }

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_USER_PROFILE_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_USER_PROFILE_FRAGMENT).addToBackStack(TAG_USER_PROFILE_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows the country list in LOGIN_ROOT; isFrom goes into the arguments only when the fragment
     * is new, so a reused list keeps the isFrom of the call that created it. The toolbar update
     * runs before the transaction, for a LoginActivity host only.
     */
    public static void addCountryListFragment(FragmentActivity activity, int isFrom) {
        if (null == activity) return;
        CountryListFragment oldFrag = (CountryListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_COUNTRYLIST_FRAGMENT);
        CountryListFragment frag = oldFrag == null ? CountryListFragment.newInstance() : oldFrag;
        if (oldFrag == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("isFrom", isFrom);
            frag.setArguments(bundle);
        }
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).updateToolbar(TAG_COUNTRYLIST_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(LOGIN_ROOT, frag, TAG_COUNTRYLIST_FRAGMENT).addToBackStack(TAG_COUNTRYLIST_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows the status screen in MAIN_ROOT with no arguments, reusing a tagged instance; the
     * toolbar of a MainActivity host changes before the transaction is committed.
     */
    public static void addStatusFragment(FragmentActivity activity) {
        if (null == activity) return;
        StatusFragment oldFrag = (StatusFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_STATUS_FRAGMENT);
        StatusFragment frag = oldFrag == null ? StatusFragment.newInstance() : oldFrag;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_STATUS_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_STATUS_FRAGMENT).addToBackStack(TAG_STATUS_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows the forgot screen in LOGIN_ROOT, hiding the toolbar of a LoginActivity host first.
     */
    public static void addForgotFragment(FragmentActivity activity) {
        if (null == activity) return;
        ForgotFragment oldFrag = (ForgotFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_FORGOT_FRAGMENT);
        ForgotFragment frag = oldFrag == null ? ForgotFragment.newInstance() : oldFrag;
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).hideToolBar();
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        // No executePendingTransactions follows, so the replace runs on a later main-thread pass;
        // until then isThisFragmentInFront and getFrontFragmentTag still see the previous screen.
        ft.replace(LOGIN_ROOT, frag, TAG_FORGOT_FRAGMENT).addToBackStack(TAG_FORGOT_FRAGMENT).commitAllowingStateLoss();
    }

    /**
     * Shows the address screen in MAIN_ROOT with no arguments, reusing a tagged instance.
     */
    public static void addMyAddressFragment(FragmentActivity activity) {
        if (null == activity) return;
        MyAddressFragment oldFragment = (MyAddressFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_MY_ADDRESS_FRAGMENT);
        MyAddressFragment frag = oldFragment == null ? MyAddressFragment.newInstance() : oldFragment;

        // The transaction is begun before the toolbar update, but nothing happens to the fragments
        // until commit, so this order has the same effect as updating the toolbar first.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_MY_ADDRESS_FRAGMENT);
        }
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_MY_ADDRESS_FRAGMENT).addToBackStack(TAG_MY_ADDRESS_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows the address list in MAIN_ROOT with fromWhere under FROM_WHERE. Unlike the profile
     * methods, the value is written on every call, reused instance included.
     */
    public static void addMyAddressListFragment(FragmentActivity activity, int fromWhere) {
        if (null == activity) return;
        MyAddressListFragment oldFrag = (MyAddressListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_MY_ADDRESS_LIST_FRAGMENT);
        MyAddressListFragment frag = oldFrag == null ? MyAddressListFragment.newInstance() : oldFrag;
        // A new Bundle is built on each call and holds only FROM_WHERE.
        Bundle bundle = new Bundle();
        bundle.putInt("FROM_WHERE", fromWhere);
        // For a found fragment that is being removed, the new key is merged into its existing
        // arguments with putAll, keeping any other keys there; otherwise the Bundle replaces the
        // arguments outright.
        if (frag.isRemoving()) {
            frag.getArguments().putAll(bundle);
        } else {
            frag.setArguments(bundle);
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_MY_ADDRESS_LIST_FRAGMENT);
        }

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        // Left pending like addForgotFragment, so callers must not expect the list to be in front
        // right after this returns.
        ft.replace(MAIN_ROOT, frag, TAG_MY_ADDRESS_LIST_FRAGMENT).addToBackStack(TAG_MY_ADDRESS_LIST_FRAGMENT).commitAllowingStateLoss();
    }

    /**
     * Shows the create-address screen in MAIN_ROOT for the given smart address and current
     * position.
     */
    public static void addCreateAddressFragment(FragmentActivity activity,  MyAddressResponceVo.SmartAddresses smartAddresses, LatLng currentLatLng) {
        if (null == activity) return;
        CreateSmartAddressFragment oldFrag = (CreateSmartAddressFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_CREATE_ADDRESS_FRAGMENT);
        // Both values are handed to newInstance, so a reused fragment keeps those of the call that
        // created it and this call's values are dropped.
        CreateSmartAddressFragment frag = oldFrag == null ? CreateSmartAddressFragment.newInstance(smartAddresses, currentLatLng) : oldFrag;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_CREATE_ADDRESS_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_CREATE_ADDRESS_FRAGMENT).addToBackStack(TAG_CREATE_ADDRESS_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }


    /**
     * Shows nearby friends in MAIN_ROOT. The fragment comes straight from newInstance; no earlier
     * instance with this tag is looked up or reused.
     */
    public static void addNearByFriendsFragment(FragmentActivity activity, int fromWhere, List<Friend> nearbyFriendsList) {
        if (null == activity) return;
        NearByFriendsFragment frag = NearByFriendsFragment.newInstance();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_NEAR_BY_FRIENDS_FRAGMENT);
        }
        Bundle bundle = new Bundle();
        bundle.putString("USER_TAG", "");
        bundle.putInt("FROM_WHERE", fromWhere);
        // The list is stored as Serializable by casting; a java.util.ArrayList passes, but a List
        // implementation that is not Serializable throws ClassCastException here. A null list
        // casts without error.
        bundle.putSerializable("NEAR_BY_FRIEND_LIST", (Serializable) nearbyFriendsList);
        // When newInstance gives a fragment not yet added, isRemoving is false and setArguments is
        // the branch taken.
        if (frag.isRemoving()) {
            frag.getArguments().putAll(bundle);
        } else {
            frag.setArguments(bundle);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // No custom animations are set, so this screen appears with the default transition, and
        // nothing forces the transaction to run before returning.
        ft.replace(MAIN_ROOT, frag, TAG_NEAR_BY_FRIENDS_FRAGMENT).addToBackStack(TAG_NEAR_BY_FRIENDS_FRAGMENT).commitAllowingStateLoss();
    }

    /**
     * Shows the smart address map in MAIN_ROOT from newInstance, carrying sendMessageVo as a
     * Parcelable under SEND_MESSAGE_VO and fromWhere under FROM_WHERE.
     */
    public static void addSmartAddressMapFragment(FragmentActivity activity, SendMessageVo sendMessageVo, int fromWhere) {
        if (null == activity) return;
        SmartAddressMapFragment frag = SmartAddressMapFragment.newInstance();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_SMART_ADDRESS_MAP);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("SEND_MESSAGE_VO", sendMessageVo);
        bundle.putInt("FROM_WHERE", fromWhere);
        if (frag.isRemoving()) {
            frag.getArguments().putAll(bundle);
        } else {
            frag.setArguments(bundle);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Pushed without animations and left pending, like addNearByFriendsFragment.
        ft.replace(MAIN_ROOT, frag, TAG_SMART_ADDRESS_MAP).addToBackStack(TAG_SMART_ADDRESS_MAP).commitAllowingStateLoss();
    }

    /**
     * Shows the message screen in MAIN_ROOT from newInstance; the arguments mark it as not from
     * restart and carry fromWhere, chatIsGroup and the friend list.
     */
    public static void addMessageFragment(FragmentActivity activity, int fromWhere, List<Friend> nearbyFriendsList, boolean chatIsGroup) {
        if (null == activity) return;
        MessageFragment frag = MessageFragment.newInstance();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_MESSAGE);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromRestart", false);
        bundle.putString("USER_TAG", "");
        bundle.putInt("FROM_WHERE", fromWhere);
        bundle.putBoolean("chatIsGroup", chatIsGroup);
        bundle.putSerializable("NEAR_BY_FRIEND_LIST", (Serializable) nearbyFriendsList);
        if (frag.isRemoving()) {
            frag.getArguments().putAll(bundle);
        } else {
            frag.setArguments(bundle);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // This method uses commit rather than commitAllowingStateLoss, so calling it after the
        // activity has saved its state throws IllegalStateException instead of going through.
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right).replace(MAIN_ROOT, frag, TAG_MESSAGE).addToBackStack(TAG_MESSAGE).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Same arguments and transaction as the first addMessageFragment, but an existing fragment
     * tagged TAG_MESSAGE is reused when present.
     */
    public static void addMessageFragmentFromTabClick(FragmentActivity activity, int fromWhere, List<Friend> nearbyFriendsList, boolean chatIsGroup) {
        if (null == activity) return;
        MessageFragment frag = (MessageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_MESSAGE);
        if (frag == null) frag = MessageFragment.newInstance();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_MESSAGE);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromRestart", false);
        bundle.putString("USER_TAG", "");
        bundle.putInt("FROM_WHERE", fromWhere);
        bundle.putBoolean("chatIsGroup", chatIsGroup);
        bundle.putSerializable("NEAR_BY_FRIEND_LIST", (Serializable) nearbyFriendsList);
        // A reused fragment that is not being removed gets its whole Bundle replaced by
        // setArguments; one that is being removed keeps its old keys and has these five
        // overwritten.
        if (frag.isRemoving()) {
            frag.getArguments().putAll(bundle);
        } else {
            frag.setArguments(bundle);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right).replace(MAIN_ROOT, frag, TAG_MESSAGE).addToBackStack(TAG_MESSAGE).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows the message screen with only isFromRestart and USER_TAG set, reusing a tagged fragment
     * when one exists.
     */
    public static void addMessageFragment(FragmentActivity activity, boolean isFromRestart, String userTag) {
        if (null == activity) return;
        MessageFragment frag = (MessageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_MESSAGE);
        if (frag == null) frag = MessageFragment.newInstance();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_MESSAGE);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromRestart", isFromRestart);
        bundle.putString("USER_TAG", userTag);
        // What the fragment ends up with depends on this branch. Merging into a fragment being
        // removed that was last opened with FROM_WHERE 5 keeps FROM_WHERE 5 next to the two new
        // keys; replacing drops FROM_WHERE, chatIsGroup and NEAR_BY_FRIEND_LIST, leaving only the
        // two keys set here.
        if (frag.isRemoving()) {
            frag.getArguments().putAll(bundle);
        } else {
            frag.setArguments(bundle);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Uses commitAllowingStateLoss and no animations, unlike the two other message methods.
        ft.replace(MAIN_ROOT, frag, TAG_MESSAGE).addToBackStack(TAG_MESSAGE).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows friend search, in MAIN_ROOT for a MainActivity host and LOGIN_ROOT otherwise; each
     * host type sets its own toolbar for the tag.
     */
    public static void addFindFriendFragment(FragmentActivity activity, boolean isFirstLogin) {
        if (null == activity) return;
        FindFriendsFragment oldFragment = (FindFriendsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_FIND_FRIEND_FRAGMENT);
        FindFriendsFragment frag = oldFragment == null ? FindFriendsFragment.newInstance() : oldFragment;
        boolean isMainActivity = activity instanceof MainActivity;
        if (isMainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_FIND_FRIEND_FRAGMENT);
        } else if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).updateToolbar(TAG_FIND_FRIEND_FRAGMENT);
        }
        // isFirstLogin is passed by a method call on the instance rather than through arguments,
        // so a reused fragment receives the new value too.
        frag.isFirstLogin(isFirstLogin);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(isMainActivity ? MAIN_ROOT : LOGIN_ROOT, frag, TAG_FIND_FRIEND_FRAGMENT).addToBackStack(TAG_FIND_FRIEND_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows annotations of a smart address in MAIN_ROOT; smartAddressId is written only for a new
     * fragment, either into arguments preset by newInstance or into a new Bundle.
     */
    public static void addAnnotationListFragment(FragmentActivity activity, String smartAddressId) {
        if (null == activity) return;
        AnnotationListFragment oldFrag = (AnnotationListFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ANNOTATIONLIST_FRAGMENT);
        AnnotationListFragment frag = oldFrag == null ? AnnotationListFragment.newInstance() : oldFrag;
        if (oldFrag == null) {
            if (frag.getArguments() != null) {
                frag.getArguments().putString("smartAddressId", smartAddressId);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("smartAddressId", smartAddressId);
                frag.setArguments(bundle);
            }

        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_ANNOTATIONLIST_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        // The transaction is not executed at once, so the list becomes the front fragment only
        // when the main thread runs pending transactions.
        ft.replace(MAIN_ROOT, frag, TAG_ANNOTATIONLIST_FRAGMENT).addToBackStack(TAG_ANNOTATIONLIST_FRAGMENT).commitAllowingStateLoss();
    }


    /**
     * Shows the friends screen in MAIN_ROOT. The deep-linking flag is set by a method call, reused
     * instance included, before the toolbar update and the transaction.
     */
    public static void addFriendsFragment(FragmentActivity activity, boolean isFromDeepLinking) {
        if (null == activity) return;
        FriendsFragment oldFragment = (FriendsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_FRIENDS_FRAGMENT);
        FriendsFragment frag = oldFragment == null ? FriendsFragment.newInstance() : oldFragment;
        frag.isFriendsDeepLinking(isFromDeepLinking);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_FRIENDS_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_FRIENDS_FRAGMENT).addToBackStack(TAG_FRIENDS_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows a route to markerLatLng in MAIN_ROOT; the position goes under marker_latlng as a
     * Parcelable only when the fragment is new, so a reused fragment keeps its first marker.
     */
    public static void addShowRouteFragment(FragmentActivity activity, LatLng markerLatLng) {
        if (null == activity) return;
        ShowRouteFragment oldFragment = (ShowRouteFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_SHOW_ROUTE_FRAGMENT);
        ShowRouteFragment frag = oldFragment == null ? ShowRouteFragment.newInstance() : oldFragment;
        if (oldFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("marker_latlng", markerLatLng);
            frag.setArguments(bundle);
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_SHOW_ROUTE_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_SHOW_ROUTE_FRAGMENT).addToBackStack(TAG_SHOW_ROUTE_FRAGMENT).commitAllowingStateLoss();
    }

    /**
     * Shows friend selection in MAIN_ROOT with fromWhere, userTag and the group member list.
     */
    public static void addChooseFriendsFragment(FragmentActivity activity, int fromWhere, String userTag, List<PelridorUser> groupMembers) {
        if (null == activity) return;
        ChooseFriendsFragment oldFrag = (ChooseFriendsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_CHOOSE_FRIENDS);
        ChooseFriendsFragment frag = oldFrag == null ? ChooseFriendsFragment.newInstance() : oldFrag;
        Bundle bundle = new Bundle();
        bundle.putInt("FROM_WHERE", fromWhere);
        bundle.putString("USER_TAG", userTag);
        bundle.putSerializable("GROUP_MEMBERS", (Serializable) groupMembers);
        // setArguments is called whatever fragment was found, so each call replaces the whole
        // Bundle, reused instance included; groupMembers must be a Serializable List for the cast
        // above.
        frag.setArguments(bundle);

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_CHOOSE_FRIENDS);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_CHOOSE_FRIENDS).addToBackStack(TAG_CHOOSE_FRIENDS).commitAllowingStateLoss();
    }

    /**
     * A new PelriDorChatFragment is built on every call. chatIsGroup reaches it only through its
     * arguments.
     */
    public static void addPelriDorChatFragment(FragmentActivity activity, boolean chatIsGroup) {
        if (null == activity) return;
        PelriDorChatFragment frag = PelriDorChatFragment.newInstance();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_YO_GEO_CHAT);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("chatIsGroup", chatIsGroup);
        // With a fragment not yet added, isRemoving is false and the Bundle replaces the
        // arguments, so they carry chatIsGroup alone.
        if (frag.isRemoving()) {
            frag.getArguments().putAll(bundle);
        } else {
            frag.setArguments(bundle);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // No animations and no executePendingTransactions, so the chat becomes the front fragment
        // on a later main-thread pass.
        ft.replace(MAIN_ROOT, frag, TAG_YO_GEO_CHAT).addToBackStack(TAG_YO_GEO_CHAT).commitAllowingStateLoss();
    }

    /**
     * Shows the chat in MAIN_ROOT, reusing the tagged fragment unless none exists or fromWhere is
     * 13.
     */
    public static void addPelriDorChatFragmentFromTabClick(FragmentActivity activity, int fromWhere, boolean chatIsGroup) {
        if (null == activity) return;
        PelriDorChatFragment frag = (PelriDorChatFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_YO_GEO_CHAT);
        // Caller code 13 always gets a fresh chat fragment
        if (frag == null || fromWhere == 13) {
            frag = PelriDorChatFragment.newInstance();
        } else {
            // A reused fragment is asked to load messages for chatIsGroup at once, before the
            // toolbar update and before its arguments are rewritten below.
            frag.getChatMessages(chatIsGroup);
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_YO_GEO_CHAT);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("chatIsGroup", chatIsGroup);
        // chatIsGroup is also written into the arguments, replacing them unless the fragment is
        // being removed, so whichever instance was chosen carries the flag.
        if (frag.isRemoving()) {
            frag.getArguments().putAll(bundle);
        } else {
            frag.setArguments(bundle);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(MAIN_ROOT, frag, TAG_YO_GEO_CHAT).addToBackStack(TAG_YO_GEO_CHAT).commitAllowingStateLoss();
    }

    /**
     * ConversationsFragment is built new whether or not one is tagged. pelriDorPayload and
     * enableDismiss are therefore always written to a fragment that is not yet added.
     * enableDismiss is stored under keyPelriDorOpenInvitation.
     */
    public static void addConversationFragment(FragmentActivity activity, final String pelriDorPayload, boolean enableDismiss) {
        if (null == activity) return;
        ConversationsFragment oldFragment = (ConversationsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_CONVERSATION_FRAGMENT);
        ConversationsFragment frag = (oldFragment == null) ? ConversationsFragment.newInstance() : ConversationsFragment.newInstance();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_CONVERSATION_FRAGMENT);
        }
        Bundle bundle = new Bundle();
        bundle.putString("pelriDorPayload", pelriDorPayload);
        bundle.putBoolean("keyPelriDorOpenInvitation", enableDismiss);
        frag.setArguments(bundle);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        // Committed without executePendingTransactions; replace removes whatever sits in
        // MAIN_ROOT, which may be an earlier ConversationsFragment with the same tag.
        ft.replace(MAIN_ROOT, frag, TAG_CONVERSATION_FRAGMENT).addToBackStack(TAG_CONVERSATION_FRAGMENT).commitAllowingStateLoss();
    }

    /**
     * Shows media in MAIN_ROOT; mediaDataVo reaches the fragment only through newInstance, so a
     * reused fragment keeps the value it was created with.
     */
    public static void addShowMediaFragment(FragmentActivity activity, MediaDataVo mediaDataVo) {
        if (null == activity) return;
        ShowMediaFragment oldFragment = (ShowMediaFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_SHOW_MEDIA_FRAGMENT);
        ShowMediaFragment frag = oldFragment == null ? ShowMediaFragment.newInstance(mediaDataVo) : oldFragment;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_SHOW_MEDIA_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_SHOW_MEDIA_FRAGMENT).addToBackStack(TAG_SHOW_MEDIA_FRAGMENT).commitAllowingStateLoss();
    }

    /**
     * Shows the camera screen in MAIN_ROOT and passes audioFileName under KEY_AUDIO_FILE_NAME;
     * addVideoFragment and addAudioFragment use the same key with their own fragment and tag.
     */
    public static void addCameraFragment(FragmentActivity activity, final String audioFileName) {
        if (null == activity) return;
        CameraFragment oldFragment = (CameraFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_CAMERA_FRAGMENT);
        CameraFragment frag = oldFragment == null ? CameraFragment.newInstance() : oldFragment;
        Bundle bundle = new Bundle();
        bundle.putString("KEY_AUDIO_FILE_NAME", audioFileName);
        if (frag.isRemoving()) {
            frag.getArguments().putAll(bundle);
        } else {
            frag.setArguments(bundle);
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_CAMERA_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_CAMERA_FRAGMENT).addToBackStack(TAG_CAMERA_FRAGMENT).commitAllowingStateLoss();
    }

    /**
     * Same steps as addCameraFragment for VideoFragment under TAG_VIDEO_FRAGMENT; the file name is
     * written on every call, reused instance included.
     */
    public static void addVideoFragment(FragmentActivity activity, final String audioFileName) {
        if (null == activity) return;
        VideoFragment oldFragment = (VideoFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_VIDEO_FRAGMENT);
        VideoFragment frag = oldFragment == null ? VideoFragment.newInstance() : oldFragment;
        Bundle bundle = new Bundle();
        bundle.putString("KEY_AUDIO_FILE_NAME", audioFileName);
        if (frag.isRemoving()) {
            frag.getArguments().putAll(bundle);
        } else {
            frag.setArguments(bundle);
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_VIDEO_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_VIDEO_FRAGMENT).addToBackStack(TAG_VIDEO_FRAGMENT).commitAllowingStateLoss();
    }

    /**
     * Same steps again for AudioFragment under TAG_AUDIO_FRAGMENT; none of the three media methods
     * runs executePendingTransactions.
     */
    public static void addAudioFragment(FragmentActivity activity, final String audioFileName) {
        if (null == activity) return;
        AudioFragment oldFragment = (AudioFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_AUDIO_FRAGMENT);
        AudioFragment frag = oldFragment == null ? AudioFragment.newInstance() : oldFragment;
        Bundle bundle = new Bundle();
        bundle.putString("KEY_AUDIO_FILE_NAME", audioFileName);
        if (frag.isRemoving()) {
            frag.getArguments().putAll(bundle);
        } else {
            frag.setArguments(bundle);
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_AUDIO_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_AUDIO_FRAGMENT).addToBackStack(TAG_AUDIO_FRAGMENT).commitAllowingStateLoss();
    }

    /**
     * Shows the location screen in the container of the host type; isMainActivity is computed
     * once, and the same instanceof test is repeated for the toolbar branch.
     */
    public static void addLocationFragment(FragmentActivity activity) {
        if (null == activity) return;
        LocationFragment oldFragment = (LocationFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_LOCATION_FRAGMENT);
        LocationFragment frag = oldFragment == null ? LocationFragment.newInstance() : oldFragment;
        boolean isMainActivity = activity instanceof MainActivity;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_LOCATION_FRAGMENT);
        } else if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).updateToolbar(TAG_LOCATION_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(isMainActivity ? MAIN_ROOT : LOGIN_ROOT, frag, TAG_LOCATION_FRAGMENT).addToBackStack(TAG_LOCATION_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Same flow as addLocationFragment for contacts: reuse by tag, toolbar per host type,
     * container by the MainActivity test, and immediate execution.
     */
    public static void addContactsFragment(FragmentActivity activity) {
        if (null == activity) return;
        ContactsFragment oldFragment = (ContactsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_CONTACTS_FRAGMENT);
        ContactsFragment frag = oldFragment == null ? ContactsFragment.newInstance() : oldFragment;
        boolean isMainActivity = activity instanceof MainActivity;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_CONTACTS_FRAGMENT);
        } else if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).updateToolbar(TAG_CONTACTS_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(isMainActivity ? MAIN_ROOT : LOGIN_ROOT, frag, TAG_CONTACTS_FRAGMENT).addToBackStack(TAG_CONTACTS_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows OTP confirmation for userSignUpRequest, which reaches the fragment only through
     * newInstance; a reused fragment keeps the request it was built with.
     */
    public static void addOTPFragment(FragmentActivity activity, UserSignUpRequest userSignUpRequest) {
        if (null == activity) return;
        OTPConfirmationFragment oldFragment = (OTPConfirmationFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_OTP_FRAGMENT);
        OTPConfirmationFragment frag = (oldFragment == null) ? OTPConfirmationFragment.newInstance(userSignUpRequest) : oldFragment;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Here the pop animations are slide_out_left and slide_in_right, so going back from this
        // screen animates differently from the other slide screens.
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_out_left, R.anim.slide_in_right);
        // The container test is inverted relative to most methods: a LoginActivity gets LOGIN_ROOT
        // and any other host gets MAIN_ROOT. For LoginActivity and MainActivity hosts both tests
        // agree; they differ only for a host that is neither.
        boolean isLoginActivity = activity instanceof LoginActivity;
        ft.replace(isLoginActivity ? LOGIN_ROOT : MAIN_ROOT, frag, TAG_OTP_FRAGMENT).addToBackStack(TAG_OTP_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The toolbar key is sent after the fragment is in place, and only to a LoginActivity
        // host.
        if (isLoginActivity) {
            ((LoginActivity) activity).updateToolbar(TAG_OTP_FRAGMENT);
        }
    }

    /**
     * Shows the user screen in MAIN_ROOT with no arguments, reusing a tagged instance, and runs
     * the transaction at once.
     */
    public static void addPelridorUserFragment(FragmentActivity activity) {
        if (null == activity) return;
        PelridorUserFragment oldFragment = (PelridorUserFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_PELRIDOR_USER_FRAGMENT);
        PelridorUserFragment frag = oldFragment == null ? PelridorUserFragment.newInstance() : oldFragment;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_PELRIDOR_USER_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_PELRIDOR_USER_FRAGMENT).addToBackStack(TAG_PELRIDOR_USER_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows the security confirmation from newInstance. The toolbar is updated only for a
     * LoginActivity host, while the fragment goes into MAIN_ROOT whatever the host type, so the
     * host's layout must contain that container.
     */
    public static void addSecurityFragment(FragmentActivity activity) {
        if (null == activity) return;
        SecurityConfirmFragment frag = SecurityConfirmFragment.newInstance();
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).updateToolbar(TAG_SECURITY_ENABLE_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(MAIN_ROOT, frag, TAG_SECURITY_ENABLE_FRAGMENT).addToBackStack(TAG_SECURITY_ENABLE_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows the finger scanner screen in LOGIN_ROOT from newInstance, with the toolbar set only on
     * a LoginActivity host.
     */
    public static void addFingerScannerFragment(FragmentActivity activity) {
        if (null == activity) return;
        FingerScannerFragment frag = FingerScannerFragment.newInstance();
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).updateToolbar(TAG_FINGER_SCANNER);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(LOGIN_ROOT, frag, TAG_FINGER_SCANNER).addToBackStack(TAG_FINGER_SCANNER).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows the name-and-photo screen built from selectedPhotoPath via newInstance; either host
     * type sets its toolbar, and the container follows the MainActivity test.
     */
    public static void addAddPhotoFragment(FragmentActivity activity, String selectedPhotoPath) {
        if (null == activity) return;
        AddNamePhotoFragment frag = AddNamePhotoFragment.newInstance(selectedPhotoPath);
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).updateToolbar(TAG_ADD_PHOTO);
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateToolbar(TAG_ADD_PHOTO);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(activity instanceof MainActivity ? MAIN_ROOT : LOGIN_ROOT, frag, TAG_ADD_PHOTO).addToBackStack(TAG_ADD_PHOTO).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows quick conversation for mFriendList in LOGIN_ROOT from newInstance; the list goes
     * through newInstance, and only a LoginActivity host gets the toolbar update.
     */
    public static void addQuickConversationFragment(FragmentActivity activity, ArrayList<Friend> mFriendList) {
        if (null == activity) return;
        QuickConversationFragment frag = QuickConversationFragment.newInstance(mFriendList);
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).updateToolbar(TAG_QUICK_CONVERSATION_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(LOGIN_ROOT, frag, TAG_QUICK_CONVERSATION_FRAGMENT).addToBackStack(TAG_QUICK_CONVERSATION_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Same flow as addQuickConversationFragment for the broadcast screen, with its own tag used as
     * fragment tag, back stack name and toolbar key.
     */
    public static void addBroadcastMessageFragment(FragmentActivity activity, ArrayList<Friend> mFriendList) {
        if (null == activity) return;
        BroadCastMessageFragment frag = BroadCastMessageFragment.newInstance(mFriendList);
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).updateToolbar(TAG_BROADCAST_MESSAGE_FRAGMENT);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(LOGIN_ROOT, frag, TAG_BROADCAST_MESSAGE_FRAGMENT).addToBackStack(TAG_BROADCAST_MESSAGE_FRAGMENT).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    //    BackstackHandling
    public static void removeThisFragment(FragmentActivity activity, String TAG) {
        // Acts only when the fragment tagged TAG is the one now in the host's container; it then
        // triggers the activity's back handling instead of removing the fragment itself, so the
        // back stack and any back override in the host both apply. A null activity or TAG makes
        // the check return null, so nothing happens.
        Fragment fragment = isThisFragmentInFront(activity, TAG);
        if (fragment != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Returns the front fragment itself when its tag matches TAG, else null, so callers test the
     * result against null.
     */
    public static Fragment isThisFragmentInFront(FragmentActivity activity, String TAG) {
        if (activity == null || TAG == null) return null;
        try {
            // Reads the fragment now in the container chosen by host type: MAIN_ROOT for a
            // MainActivity, LOGIN_ROOT otherwise.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(activity instanceof MainActivity ? MAIN_ROOT : LOGIN_ROOT);
            // When the container is empty, fragment is null and getTag throws
            // NullPointerException; the catch turns that into a null result. A fragment added
            // without a tag gives false here.
            if (TAG.equals(fragment.getTag())) {
                return fragment;
            }
        } catch (Exception e) {
            //Do nothing
        }
        return null;
    }

    /**
     * Returns the tag of the fragment in the host's container, or null when the container is empty
     * or the activity is null. Pending transactions are not seen, so right after addForgotFragment
     * this may still return the previous tag.
     */
    public static String getFrontFragmentTag(FragmentActivity activity) {
        if (null == activity) return null;
        FragmentManager fragManager = activity.getSupportFragmentManager();
        // The container lookup runs twice, the second time only to read the tag once the first has
        // shown a fragment is there.
        return fragManager.findFragmentById(activity instanceof MainActivity ? MAIN_ROOT : LOGIN_ROOT) != null ?
                activity.getSupportFragmentManager().findFragmentById(activity instanceof MainActivity ? MAIN_ROOT : LOGIN_ROOT).getTag() : null;
    }

    /**
     * Looks up any fragment by tag, whether in a container or not; a null activity makes the call
     * throw NullPointerException, which the catch turns into null.
     */
    public static Fragment getFragmentByTag(FragmentActivity activity, String TAG) {
        try {
            return activity.getSupportFragmentManager().findFragmentByTag(TAG);
        } catch (Exception blah) {
            //Do nothing
        }
        return null;
    }

    /**
     * Removes the front fragment only when its tag is TAG, and reports whether it did. Unlike
     * removeThisFragment this is a plain remove transaction, not a back press.
     */
    public static boolean removeFragment(FragmentActivity activity, String TAG) {
        if (activity == null || TAG == null) return false;
        try {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(activity instanceof MainActivity ? MAIN_ROOT : LOGIN_ROOT);
            if (fragment != null && TAG.equals(fragment.getTag())) {
                // This transaction is not added to the back stack, so the entry pushed when the
                // fragment was added stays there.
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                // Enter and exit come first, then the pop pair; for a remove only the exit
                // animation, slide_in_right, applies, and the pop pair goes unused because the
                // step is not on the back stack.
                fragmentTransaction.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_right);
                // Committed but not executed at once, so true means the removal is scheduled; the
                // fragment stays in the container until pending transactions run.
                fragmentTransaction.remove(fragment).commitAllowingStateLoss();
                return true;
            }
        } catch (Exception e) {
            //Do nothing
        }
        return false;
    }

    /**
     * True only when the back stack holds exactly one entry. activity must not be null: there is
     * no check, and getSupportFragmentManager would throw NullPointerException.
     */
    public static boolean isThisFragmentLastInStack(FragmentActivity activity) {
        int count = activity.getSupportFragmentManager().getBackStackEntryCount();
        return count == 1;
    }

    /**
     * Pops each back stack entry. popBackStack is asynchronous, so the count read on each pass
     * stays the same until the pops run and the loop enqueues one pop per entry; with three
     * entries it queues three pops and the stack empties later on the main thread.
     */
    public static void removeAllFragmentsFromStack(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }
}
