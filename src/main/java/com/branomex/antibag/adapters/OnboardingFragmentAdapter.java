/*
 * Supplies a ViewPager2 with four onboarding pages whose content is looked up by resource name
 * when the adapter is built. The constructor runs init, which builds one Onboarding item per page
 * from title, text, image and button resource ids and keeps them in a list. createFragment then
 * passes the item at a position to OnBoardingFragment.newInstance. getItemCount returns the same
 * constant that sized the list, so positions 0 to 3 match the items.
 */
package com.branomex.antibag.adapters;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.branomex.antibag.fragment.OnBoardingFragment;
import com.branomex.antibag.util.Onboarding;

import java.util.ArrayList;
import java.util.List;

public class OnboardingFragmentAdapter extends FragmentStateAdapter {

    /**
     * Sets both the number of pages and the suffix range of the resource names, so every page
     * needs matching resources.
     */
    private final static int fragmentCounts = 4;
    private List<Onboarding> list;

    public OnboardingFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        init(fragmentActivity);
    }

    private void init(@NonNull FragmentActivity fragmentActivity){
        list = new ArrayList<>(fragmentCounts);

        // The loop runs from 1 so that i matches the resource name suffix: position 0 gets
        // onboarding_title_1, onboarding_text_1 and onboarding_image_1. getIdentifier returns 0
        // when no resource has that name.
        for (int i = 1; i <= fragmentCounts; i++) {
            Resources resources = fragmentActivity.getResources();
            int titleId = resources
                    .getIdentifier("onboarding_title_".concat(String.valueOf(i)),
                            "string",
                            fragmentActivity.getPackageName());
            int textId = resources
                    .getIdentifier("onboarding_text_".concat(String.valueOf(i)),
                            "string",
                            fragmentActivity.getPackageName());
            int drawableId = resources
                    .getIdentifier("onboarding_image_".concat(String.valueOf(i)),
                            "drawable",
                            fragmentActivity.getPackageName());
            // Only the last page (i == 4) gets the "buy" button label; pages 1 to 3 get "next".
            int buttonId = resources
                    .getIdentifier((i == fragmentCounts
                                    ? "buy"
                                    : "next"),
                            "string",
                            fragmentActivity.getPackageName());
            // The boolean marks the last page, using the same test that picked its button label.
            list.add(new Onboarding(titleId,
                    textId,
                    buttonId,
                    (i == fragmentCounts), drawableId
            ));
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return OnBoardingFragment.newInstance(list.get(position));
    }

    @Override
    public int getItemCount() {
        return fragmentCounts;
    }
}
