package com.dorredex.bag.recorder.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker
  implements View.OnTouchListener
{
  TouchBlocker(MediaRecoderActivity activity)
  {    
      this.activity = activity;
  }
  final MediaRecoderActivity activity;

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    switch (event.getAction()) {
    default:
    }

    return true;
  }
}
