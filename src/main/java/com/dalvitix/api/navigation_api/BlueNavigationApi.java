/*
 * Runs fragment navigation inside container views of one root view, and keeps a map of live
 * fragments by id plus a back stack in navigation order. Every navigateTo overload funnels into
 * the five-argument form, which reuses a fragment already in the map or creates one by reflection,
 * adds it to its holder, hides the other fragments in that holder and pushes it on the stack. The
 * goBack methods pop the stack, remove the popped fragment from the map and the FragmentManager,
 * and navigate again to the new top so its task and params are applied. Each fragment that is
 * dropped is announced to the app observable with message 1000 and the fragment's id.
 */
package com.dalvitix.api.navigation_api;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvitix.BlueApp;
import com.dalvitix.api.BlueConstants;
import com.dalvitix.fragments.BlueMasterContentFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class BlueNavigationApi implements BlueConstants {

    private View rootView;

    public FragmentManager fragmentManager;

    /**
     * Holds only live fragments, keyed by their id; an entry is added when a fragment is created
     * and removed whenever it is popped, so containsKey decides between reuse and creation.
     */
    public Map<String, BlueMasterContentFragment> fragments;

    /**
     * Fragments in the order they were added, with the visible one on top; goBack refuses to pop
     * when one or fewer remain.
     */
    public Stack<BlueMasterContentFragment> fragmentsStack;

    public BlueMasterContentFragment currentFragment;

    public BlueContentHolderModel defaultContentHolder;

    /**
     * Set by goBack and handed to whichever fragment is navigated to next; it stays set for later
     * navigations until goBack replaces it.
     */
    private Object[] dynamicParams;

    /**
     * The holder view is resolved here through rootView, so the default holder id must exist in
     * rootView's layout.
     */
    public BlueNavigationApi(FragmentManager fragmentManager, View rootView, int defaultContentHolderId) {


        init(fragmentManager);
        this.rootView = rootView;
        defaultContentHolder = new BlueContentHolderModel(defaultContentHolderId);
        defaultContentHolder.holderView = rootView.findViewById(defaultContentHolderId);
    }

    private void init(FragmentManager fragmentManager) {


        this.fragmentManager = fragmentManager;

        if (fragments == null)
            fragments = new HashMap<>();

        if (fragmentsStack == null)
            fragmentsStack = new Stack<>();

    }

    /*######################################Navigate Starts#############################################*/
    public void navigateTo(Class<?> clazz, Object... params) {
        // Without an explicit id the class's toString is the key, so there is one instance per
        // class in the default holder.
        navigateTo(defaultContentHolder, -1, clazz.toString(), clazz, params);
    }

    public void navigateTo(String fragmentId, Class<?> clazz, Object... params) {
        navigateTo(defaultContentHolder, -1, fragmentId, clazz, params);
    }

    public void navigateTo(int task, Class<?> clazz, Object... params) {
        navigateTo(defaultContentHolder, task, clazz.toString(), clazz, params);

    }

    public void navigateTo(int task, String fragmentId, Class<?> clazz, Object... params) {
        navigateTo(defaultContentHolder, task, fragmentId, clazz, params);

    }

    /*######################Holder Sensitive Navigation Methods####################*/
    public void navigateTo(BlueContentHolderModel contentHolder, Class<?> clazz, Object... params) {
        navigateTo(contentHolder, -1, clazz.toString(), clazz, params);
    }

    public void navigateTo(BlueContentHolderModel contentHolder, String fragmentId, Class<?> clazz, Object... params) {
        navigateTo(contentHolder, -1, fragmentId, clazz, params);
    }

    public void navigateTo(BlueContentHolderModel contentHolder, int task, Class<?> clazz, Object... params) {
        navigateTo(contentHolder, task, clazz.toString(), clazz, params);

    }

    /**
     * The fragment id is the key for reuse: when it is already in the map, the fragment is only
     * refreshed with the new params and resumed, with no transaction and no push onto the stack.
     */
    public void navigateTo(BlueContentHolderModel contentHolder, int task, String fragmentId, Class<?> clazz, Object... params) {

        boolean fragmentExist = fragments.containsKey(fragmentId);
        BlueMasterContentFragment fragment = null;


        /*starts: finds holder view*/
        if (contentHolder.holderView == null) {
            contentHolder.holderView = rootView.findViewById(contentHolder.holderId);
        }

        // A holder hidden by an earlier goBack is made visible again before anything is placed in
        // it.
        if (contentHolder.holderView.getVisibility() == View.GONE || contentHolder.holderView.getVisibility() == View.INVISIBLE) {
            contentHolder.holderView.setVisibility(View.VISIBLE);
        }

        /*ends: finds holder view*/

        if (fragmentExist) {

            fragment = fragments.get(fragmentId);

        } else {

            try {

                // newInstance needs a public no-argument constructor; if creation or the cast
                // fails, the error is printed and fragment stays null, so the whole transaction
                // block is skipped.
                fragment = (BlueMasterContentFragment) clazz.newInstance();
                fragment.id_2 = fragmentId;
                fragments.put(fragmentId, fragment);
            } catch (Exception ex) {

                ex.printStackTrace();
            }


        }

        if (fragment != null) {
            fragment.isActive = true;
            fragment.params = params;
            fragment.dynamicParams = dynamicParams;
            fragment.contentHolder = contentHolder;

        }


        if (fragmentExist && fragment != null) {

            // An existing fragment is still shown and stays where it is in the stack; only its
            // lifecycle hook runs.
            fragment.onResume();

        } else if(fragment != null){

            FragmentTransaction ft = fragmentManager.beginTransaction();

            /*starts:remove fragment from previous holder*/
            if (contentHolder.removePreviousFromHolder && fragmentsStack.size() > 0 && fragmentsStack.peek().contentHolder.holderId == contentHolder.holderId && !fragmentsStack.peek().id_2.equals(fragment.id_2)) {
                BlueMasterContentFragment previousFragment = fragmentsStack.pop();
                fragments.remove(previousFragment.id_2);
                BlueApp.getInstance().getObserverable().triggerObservers(1000,previousFragment.id_2);
                ft.remove(previousFragment);
            }

            /*starts: removes loaded fragments from other holders*/
            if (contentHolder.otherHolderIdsToClear != null) {
                if (fragmentsStack.size() > 0) {

                    List<Integer> holderIds = Arrays.asList(contentHolder.otherHolderIdsToClear);
                    // The loop runs at most once per listed id and pops one top fragment per pass.
                    // With holders [B, C] and the stack [a in A, b in B, c in C], the first pass
                    // pops c, the second pops b, and a stays. A listed id equal to the target
                    // holder, an empty stack, or a top fragment outside the listed holders ends
                    // the loop early.
                    for (int holderIdToRemoveFrom : holderIds) {
                        if (fragmentsStack.size() == 0 || holderIdToRemoveFrom == contentHolder.holderId) {
                            break;
                        }


                        //if holder of the fragment on top of stack is in the array of holders id
                        if (holderIds.indexOf(fragmentsStack.peek().contentHolder.holderId) != -1) {
                            BlueMasterContentFragment previousFragment = fragmentsStack.pop();
                            fragments.remove(previousFragment.id_2);
                            BlueApp.getInstance().getObserverable().triggerObservers(1000,previousFragment.id_2);
                            ft.remove(previousFragment);
                        } else {
                            break;
                        }
                    }
                }
            }
            /*ends:removes previous fragment*/

            /*starts: adds newly needed fragment to holder*/
            if (!fragment.isAdded()) {
                // A reused fragment is already added, so it is only shown; adding it again to the
                // FragmentManager would fail.
                ft.add(contentHolder.holderId, fragment);
            }
            /*ends:adds newly needed fragment to holder*/


            for (BlueMasterContentFragment currentFragment : fragments.values()) {
                if (currentFragment == fragment) {
                    ft.show(currentFragment);
                    fragmentsStack.push((fragment));
                } else {
                    if (currentFragment.contentHolder.holderId == fragment.contentHolder.holderId) {
                        ft.hide(currentFragment);
                        currentFragment.onPause();
                    }
                }
            }

            /*commit fragment changes*/
            ft.commitAllowingStateLoss();
        }

        /*starts:Execute global task in case of navigating to from another fragment*/
        if (task != -1) {
            // The task runs after the fragment is set up, and for a new fragment after the
            // transaction is committed; -1 means no task.
            fragment.runFragmentTask(task);
        }
        /*ends:Execute global task in case of navigating to from another fragment*/

        //Set onDestroyTask
        fragment.onDestroyTask = contentHolder.onDestroyTask;
        //set current fragment
        currentFragment = fragment;

    }

    /*######################################Navigate Ends#######################################*/

    /*######################################GoBack Starts#################*/

    public boolean goBack() {
        return goBack(-1);
    }

    /**
     * On success this returns true after the new top has been re-entered through navigateTo; it
     * returns false when one fragment or none is on the stack, but the observers have already been
     * notified by then.
     */
    public boolean goBack(int task, Object... dynamicParams) {
        try {

            // The observer call is wrapped so that a failure there, such as a null
            // currentFragment, does not stop the back step.
            BlueApp.getInstance().getObserverable().triggerObservers(1000,currentFragment.id_2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (fragmentsStack.size() <= 1) {

            return false;
        }

        currentFragment.onGoBack();

        BlueMasterContentFragment fragmentToRemove = fragmentsStack.pop();
        BlueMasterContentFragment fragmentToNavigateTo = fragmentsStack.peek();

        /*starts: removes current fragment from memory*/
        if (fragments.containsKey(fragmentToRemove.id_2))
            fragments.remove(fragmentToRemove.id_2);
        /*ends: removes current fragment from memory*/

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(fragmentToRemove);
        ft.show(fragmentToNavigateTo);




        ft.commitAllowingStateLoss();

        /*if holder has no child view but the one being removed then it hides it*/
        ViewGroup holderView = (ViewGroup) fragmentToRemove.contentHolder.holderView;
        // commitAllowingStateLoss runs later, so the removed fragment's view may still be the
        // holder's only child here; that case also counts as empty, and the holder is hidden.
        if (holderView.getChildCount() == 0 || (holderView.getChildCount() == 1 && holderView.getChildAt(0) == fragmentToRemove.getView()))
            holderView.setVisibility(View.GONE);
        currentFragment = fragmentToNavigateTo;
        this.dynamicParams = dynamicParams;
        // The target is still in the map, so navigateTo takes the reuse path: it resumes the
        // fragment, reapplies its saved params with the new dynamicParams, and runs the task.
        navigateTo(fragmentToNavigateTo.contentHolder, task, fragmentToNavigateTo.id_2, fragmentToNavigateTo.getClass(), fragmentToNavigateTo.params);

        return true;

    }

    public boolean goBackTo(String fragmentId) {
        return goBackTo(-1, fragmentId);
    }

    /**
     * Calls goBack() until currentFragment has the given id; only the step that reaches it gets the task and dynamic params.
     * Returns false if the stack is reduced to one fragment first.
     */
    public boolean goBackTo(int task, String fragmentToNavigateToId, Object... dynamicParams) {
        boolean result = true;

        while (currentFragment == null || !currentFragment.id_2.equals(fragmentToNavigateToId)) {
            // Only the step that pops to the target passes the task; with the stack [X, Y, Z] and
            // target X, the first pass calls goBack() from Z to Y, and the second calls
            // goBack(task, params) from Y to X.
            boolean reachesTarget = fragmentsStack.size() > 1 && fragmentsStack.get(fragmentsStack.size() - 2).id_2.equals(fragmentToNavigateToId);
            result = reachesTarget ? goBack(task, dynamicParams) : goBack();
            if (!result)
                break;
        }

        return result;
    }

    /**
     * Clears the whole stack in one transaction and returns false in every path, including an
     * already empty stack.
     */
    public boolean goBackGlobal() {
        if (fragmentsStack.size() < 1)
            return false;

        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Only the fragment that was visible gets onGoBack; the others below it are removed
        // without that callback.
        currentFragment.onGoBack();

        while (true) {


            BlueMasterContentFragment fragmentToRemove = fragmentsStack.pop();


            /*starts: removes current fragment from memory*/
            if (fragments.containsKey(fragmentToRemove.id_2))
                fragments.remove(fragmentToRemove.id_2);
            /*ends: removes current fragment from memory*/

            ft.remove(fragmentToRemove);


            // After the last pop the transaction is committed synchronously, so the holder's child
            // count below already reflects the removals before it is checked.
            if (fragmentsStack.size() < 1) {
                /*starts: commits transactions*/
                ft.commitNowAllowingStateLoss();
                /*ends: commits transactions*/
                BlueApp.getInstance().getObserverable().triggerObservers(1000,fragmentToRemove.id_2);
                if (((ViewGroup) fragmentToRemove.contentHolder.holderView).getChildCount() == 0)
                    fragmentToRemove.contentHolder.holderView.setVisibility(View.GONE);
                // With the stack empty there is no current fragment, so later calls that read
                // currentFragment must expect null.
                currentFragment = null;
                return false;
            }


            // Not reached for the last fragment popped, which is reported above before
            // returning.
            BlueApp.getInstance().getObserverable().triggerObservers(1000,fragmentToRemove.id_2);

            /*if holder has no child view then it hides it*/
            if (((ViewGroup) fragmentToRemove.contentHolder.holderView).getChildCount() == 0)
                fragmentToRemove.contentHolder.holderView.setVisibility(View.GONE);
        }
    }
    /*######################################GoBack Ends#################*/

    /*######################################Extra Starts####################*/
    public void showHideFragmentsWithIds(boolean state, String... fragmentIds) {

        if (fragmentIds == null || fragmentIds.length == 0) {
            return;
        }

        List<String> fragmentIdToBeShowedList = Arrays.asList(fragmentIds);

        FragmentTransaction ft = fragmentManager.beginTransaction();

        /*starts: loop through all fragments and show-hide fragments id to be show-hide*/
        for (BlueMasterContentFragment currentFragment : fragments.values()) {


            if (!fragmentIdToBeShowedList.contains(currentFragment.id_2)) {
                continue;
            }

            if (state) {

                ft.show(currentFragment);
                currentFragment.onNavigatedTo();
            } else {
                ft.hide(currentFragment);
                currentFragment.onNavigatedFrom();
            }

        }
        ft.commitAllowingStateLoss();

        /*ends: loop through all fragments and show-hide fragments id to be show-hide*/


    }
    /*######################################Extra Ends#####################*/
}
