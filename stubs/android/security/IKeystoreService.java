// Stand-in for Android's hidden keystore service interface (android.security.IKeystoreService,
// removed from the platform): the methods the app's LegacyKeyStore implements. No keystore
// daemon exists in the host, so Stub.asInterface finds no service for a null binder.
package android.security;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IKeystoreService extends IInterface {
    int del(String key, int uid) throws RemoteException;
    int del_key(String key, int uid) throws RemoteException;
    int exist(String key, int uid) throws RemoteException;
    byte[] get(String key) throws RemoteException;
    byte[] get(String name, int uid) throws RemoteException;
    int insert(String key, byte[] value, int uid, int flags) throws RemoteException;
    String[] list(String key, int uid) throws RemoteException;
    int reset() throws RemoteException;
    String[] saw(String key, int uid) throws RemoteException;
    int generate(String name, int uid, int flags) throws RemoteException;
    int generate(String name, int targetUid, int keyType, int keySize, int flags, byte[][] args) throws RemoteException;
    int clear_uid(long uid) throws RemoteException;
    int grant(String name, int granteeUid) throws RemoteException;
    int ungrant(String name, int granteeUid) throws RemoteException;
    int is_hardware_backed() throws RemoteException;
    int is_hardware_backed(String keyType) throws RemoteException;
    long getmtime(String name) throws RemoteException;
    byte[] get_pubkey(String name) throws RemoteException;
    int import_key(String name, byte[] data, int uid, int flags) throws RemoteException;
    int lock() throws RemoteException;
    int unlock(String password) throws RemoteException;
    int password(String password) throws RemoteException;
    int verify(String name, byte[] data, byte[] signature) throws RemoteException;
    byte[] sign(String name, byte[] data) throws RemoteException;
    int zero() throws RemoteException;
    int duplicate(String srcKey, int srcUid, String destKey, int destUid) throws RemoteException;
    int getState(int userId) throws RemoteException;
    int test() throws RemoteException;

    abstract class Stub {
        public static IKeystoreService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface("android.security.IKeystoreService");
            // A binder with no local interface gives null in this stub, unlike an AIDL-generated
            // Stub.asInterface, which wraps such a binder in a proxy that forwards calls to the
            // remote service.
            return local instanceof IKeystoreService ? (IKeystoreService) local : null;
        }
    }
}
