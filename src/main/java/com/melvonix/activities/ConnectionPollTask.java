/*
 * A background countdown for the new-bulbs search. It posts message 1700 to the NewBulbs handler
 * about once a second for twenty rounds, then posts 1701 once.
 */
package com.melvonix.activities;

final class ConnectionPollTask implements Runnable {
    final NewBulbsConnection connection;

    ConnectionPollTask(NewBulbsConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(1000);
                connection.bulbs.handler.sendEmptyMessage(1700);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        connection.bulbs.handler.sendEmptyMessage(1701);
    }
}
