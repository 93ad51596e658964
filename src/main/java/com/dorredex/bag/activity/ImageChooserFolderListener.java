/*
 * Switches the media chooser from the folder list to the images of the chosen folder, passing the
 * folder string as the "name" argument of a new ImageFragment.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dorredex.bag.mediachooser.fragment.BucketImagePathListener;
import com.dorredex.bag.mediachooser.fragment.ImageFragment;
import com.jallevan.bag.R;

class ImageChooserFolderListener implements BucketImagePathListener
{
    final ImageChooserActivity activity;

    ImageChooserFolderListener(ImageChooserActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onPathSelected(String s)
    {
        activity.imageFragment = new ImageFragment();
        FragmentTransaction fragmenttransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmenttransaction.remove(activity.bucketFragment);
        // Custom animations apply only to operations added after this call, so the removal above
        // is not animated.
        fragmenttransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmenttransaction.replace(R.id.media_chooser_fragment, activity.imageFragment);
        activity.bucketFragment.setShowingImages(true);
        Bundle bundle = new Bundle();
        bundle.putString("name", s);
        // The arguments are set before commit, so the fragment has them when it is attached.
        activity.imageFragment.setArguments(bundle);
        fragmenttransaction.commit();
    }
}
