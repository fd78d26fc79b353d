package com.pelridor.jobs;

import static org.junit.Assert.assertTrue;

import com.pelridor.AppTestCase;
import com.pelridor.activities.LoginActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.fragments.PelridorUserFragment;
import com.pelridor.fragments.TermsFragment;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void newUserPassesTheVersionGateAndSeesTheTerms() {
        LoginActivity activity = launch();
        advance(3100);
        waitForFront(activity, TermsFragment.class);
        System.out.println(visibleTexts(activity));
        assertTrue(visibleTexts(activity).size() > 0);
    }

    @Test
    public void signedInUserReachesHome() {
        MainActivity main = launchSignedIn("5550001", "Ann");
        waitForFront(main, PelridorUserFragment.class);
        System.out.println(visibleTexts(main));
    }
}
