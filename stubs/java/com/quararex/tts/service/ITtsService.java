/*
 * Stand-in for the outside TTS plugin's (com.quararex.tts.service) bound interface: speak a task,
 * stop reading for a package. Stub turns a binder into the interface, as an AIDL stub does (in
 * one process only: the stand-in service runs beside the app).
 */
package com.quararex.tts.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITtsService extends IInterface {

    void speak(TtsTask task) throws RemoteException;

    void stop(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements ITtsService {
        private static final String DESCRIPTOR = "com.quararex.tts.service.ITtsService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, whereas an AIDL-generated Stub would wrap
         * it in a Proxy.
         */
        public static ITtsService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITtsService ? (ITtsService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
