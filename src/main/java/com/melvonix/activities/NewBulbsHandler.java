/*
 * Drives the bulb search screen from messages on the handler's thread. Code 201 appends a found
 * Bulb to the shared list, 1700 copies that list into the adapter when it has grown and advances
 * the progress bar, and 1701 ends the search by hiding the spinner, relabelling the cancel button
 * and showing either the not-found title or the results. Both the append and the size comparison
 * lock the list itself, so they do not interleave with each other.
 */
package com.melvonix.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melvonix.classes.Bulb;

/**
 * 灯光搜索过程添加灯泡到列表
 *
 */
final class NewBulbsHandler extends Handler {

  final NewBulbs newBulbs;

  NewBulbsHandler(NewBulbs newBulbs) {
    this.newBulbs = newBulbs;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1701:
        // The timeout is cancelled only inside the null check, so with no spin animation it is
        // left running.
        newBulbs.loadingLayout.setVisibility(View.INVISIBLE);
        if (newBulbs.spinAnimation != null) {
          newBulbs.spinAnimation.cancel();
          newBulbs.spinAnimation.reset();
          newBulbs.cancelTimeout();
        }
        newBulbs.cancelButton.setText(newBulbs.getString(R.string.done));
        // An empty list leaves only the not-found title; otherwise the result view is shown and
        // the adapter gets the whole list.
        if (newBulbs.bulbs.size() == 0) {
          newBulbs.titleView.setText(newBulbs.getString(R.string.no_found));
        } else {
          newBulbs.showResults();
          newBulbs.titleView.setText(newBulbs.getString(R.string.found));
          newBulbs.adapter.setItems(newBulbs.bulbs);
        }
        break;
      case 1700:
        synchronized (newBulbs.bulbs) {
          // Copies only when the adapter lags: 3 shown against 4 found triggers setItems and the
          // title change, while equal counts skip both.
          if (newBulbs.adapter.getCount() < newBulbs.bulbs.size()) {
            newBulbs.adapter.setItems(newBulbs.bulbs);
            newBulbs.titleView.setText(newBulbs.getString(R.string.searching_result));
          }
        }
        // The bar moves up by one on every 1700 message, whether or not the list changed.
        int progress = newBulbs.progressBar.getProgress();
        newBulbs.progressBar.setProgress(progress + 1);
        break;
      case 201:
        synchronized (newBulbs.bulbs) {
          newBulbs.bulbs.add((Bulb) msg.obj);
        }
        break;
    }
  }
}
