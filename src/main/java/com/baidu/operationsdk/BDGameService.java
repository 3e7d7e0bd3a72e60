/*
 * Runs a bound service whose binder takes transaction code 24, reads a sync flag and a command
 * string, and posts the command to BDGameSDK through a handler. Commands are dropped unless
 * SdkGuard is enabled and the caller's uid is below the first application uid.
 */
package com.baidu.operationsdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;

import baiduopsdk.SdkGuard;

public class BDGameService extends Service {

    private Handler handler = new Handler();
    private final int SDK_TRANSACT_COMMAND = 24;

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply,
                                         int flags) throws RemoteException {
                if (code == SDK_TRANSACT_COMMAND) {
                    // The int must be read before the string, matching the order the caller wrote
                    // them.
                    int isSync = data.readInt();
                    String command = data.readString();
                    handleCommand(command);
                    // The reply is written even when the command was rejected.
                    if (isSync == 1) {
                        reply.writeInt(1);
                    }
                    return true;
                } else {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        };
    }

    private boolean isCallerAllowed() {
        return SdkGuard.isEnabled() && Binder.getCallingUid() < Process.FIRST_APPLICATION_UID;
    }

    private void handleCommand(final String command) {
        if (!isCallerAllowed()) {
            return;
        }

        // Posting means the transaction returns before processCommand runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.getInstance(BDGameService.this).processCommand(command);
            }
        });
    }
}
