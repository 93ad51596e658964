package com.dorredex.bag.recorder.activity;

class CountdownTask implements Runnable {
    final MediaRecoderActivity activity;

    CountdownTask(MediaRecoderActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void run() {
      activity.secondsLeft = Integer.valueOf(activity.secondsLeft.intValue() - 1);
      if (activity.secondsLeft.intValue() == 0 && activity.minutesLeft.intValue() == 0) {
          activity.timeLabel.setText("00:00");
          // 倒计时完毕
          activity.handler.sendEmptyMessage(1);
          return;
      }
      // 整分先显示 mm:00，下一秒再借位
      if (activity.secondsLeft.intValue() < 0) {
        activity.minutesLeft = Integer.valueOf(activity.minutesLeft.intValue() - 1);
        activity.secondsLeft = Integer.valueOf(59);
      }

      if ((activity.minutesLeft.intValue() == 5) && (activity.durationType == 1)) {
        activity.minutesLeft = Integer.valueOf(activity.minutesLeft.intValue() - 1);
      }
      if ((activity.minutesLeft.intValue() == 10) && (activity.durationType == 2)) {
        activity.minutesLeft = Integer.valueOf(activity.minutesLeft.intValue() - 1);
      }
      if ((activity.minutesLeft.intValue() == 15) && (activity.durationType == 3)) {
        activity.minutesLeft = Integer.valueOf(activity.minutesLeft.intValue() - 1);
      }

      if (activity.secondsLeft.intValue() < 10) {
        activity.secondsText = ("0" + String.valueOf(activity.secondsLeft));
      }
      else if (activity.secondsLeft.intValue() == 60) {
        activity.secondsText = "00";
      } else {
        activity.secondsText = String.valueOf(activity.secondsLeft);
      }

      if (activity.minutesLeft.intValue() < 10)
        activity.minutesText = ("0" + String.valueOf(activity.minutesLeft));
      else
        activity.minutesText = String.valueOf(activity.minutesLeft);
      activity.timeLabel.setText(activity.minutesText + ":" + activity.secondsText);

      activity.handler.postDelayed(this, 1000L);
    }
  }
