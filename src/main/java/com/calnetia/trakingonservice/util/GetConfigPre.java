/*
 * A lazily created singleton that reads service base addresses, a socket port and a change flag
 * from one private SharedPreferences file. Most getters append a fixed path suffix, and each falls
 * back to a built-in default when its key is absent. Contextor must already hold a context before
 * the first getInstance call.
 */
package com.calnetia.trakingonservice.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnetia.trakingonservice.manager.Contextor;

public class GetConfigPre {
    private static GetConfigPre instance;
    /**
     * All keys live in this one file, so after clear every getter returns its default.
     */
    final String PREF_NAME_URL = "UrlPreferencesTracking";
    final String KEY_BASE_SOAP = "BASESOAP";
    final String KEY_BASE_SKYFROG = "BASESKYFROG";
    final String KEY_BASE_SKYFROG_MOBILE = "NASESKYFRIGMOBILE";
    final String KEY_BASE_INTERFACE = "BASEINTERFACE";
    final String KEY_BASE_NODE_API = "BASENODEAPI";
    final String KEY_BASE_NODE = "BASENODE";
    final String KEY_BASE_SOCKET = "BASESOCKET";
    final String PREF_IS_CHANGE = "ISChange";
    final String KEY_BASE_SOCKET_PORT = "POSTSOCKET";
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    private Context mContext;
    private GetConfigPre() {
        mContext = Contextor.getInstance().getContext();
        // The preferences handle is fixed here, so a later init call does not change which file
        // the getters read.
        sp = Contextor.getInstance().getContext().getSharedPreferences(PREF_NAME_URL, Context.MODE_PRIVATE);
        editor = sp.edit();
    }
    public static GetConfigPre getInstance() {
        if (instance == null) {
            instance = new GetConfigPre();
        }
        return instance;

    }
    public void init(Context context){
        mContext = context;
    }
    public String getSoap(){
        // The stored value should hold only the base, because the WSDL path is appended.
        String baseSoap = sp.getString(KEY_BASE_SOAP, "http://soap.trackhub.example");
        return baseSoap+"/webservice.asmx?WSDL";
    }
    public String getBaseSkyfrog(){
        String baseSkyfrog = sp.getString(KEY_BASE_SKYFROG, "https://trackhub.example");
        return baseSkyfrog+"/store/";
    }
    public String getBaseSkyfrogMobile(){
        String baseMobile = sp.getString(KEY_BASE_SKYFROG_MOBILE, "http://mobile.trackhub.example");
        return baseMobile+"/api/";
    }
    public String getBaseInterface(){
        String baseInterface = sp.getString(KEY_BASE_INTERFACE, "https://interface.trackhub.example");
        return baseInterface+"/POD/api/";
    }
    public String getBaseNodeApi(){
        String baseNodeApi = sp.getString(KEY_BASE_NODE_API, "https://nodeapi.trackhub.example");
        return baseNodeApi+"/api/";
    }
    /**
     * Unlike the HTTP getters, the node base, socket host and socket port are returned exactly as
     * stored.
     */
    public String getBaseNode(){
        String baseNode = sp.getString(KEY_BASE_NODE, "https://node.trackhub.example");
        return baseNode;
    }
    public String getSocket(){
        String baseSocket = sp.getString(KEY_BASE_SOCKET, "socket.trackhub.example");
        return baseSocket;
    }
    public int getSocketPort(){
        int baseSocketPort = sp.getInt(KEY_BASE_SOCKET_PORT, 1301);
        return baseSocketPort;
    }
    public boolean getISCheck(){
        boolean isCheck = sp.getBoolean(PREF_IS_CHANGE, false);
        return isCheck;
    }
    public void clear(){
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.clear().apply();
    }
}
