/*
 * Stand-in for the game, the host program that embeds the fusion layer: its activity hands FusionSDK
 * a listener that prints each callback and keeps the last one.
 */
package standin;

import android.app.Activity;
import android.os.Bundle;

import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.h5.nativesdk.entity.H5LoginAccount;

public class GameActivity extends Activity implements FusionSDKListener {
    public static final GameRoleInfo ROLE = new GameRoleInfo("1", "Server 1", "r1", "Hero");
    /** The last callback, as printed. */
    public String last;

    private void print(String s) {
        last = s;
        System.out.println("[game] " + s);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        FusionSDK.getInstance().init(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FusionSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        FusionSDK.getInstance().onPause(this);
        super.onPause();
    }

    public void pay(double money, String goods) {
        FusionSDK.getInstance().pay(this, new FsPayParams("g1", goods, goods, 1, money, 10, 0), ROLE);
    }

    public void onInitSuccess() { print("onInitSuccess"); }
    public void onInitFailed(int t, int c, String m) { print("onInitFailed " + t + " " + c + " " + m); }
    public void onLoginSuccess(H5LoginAccount a) { print("onLoginSuccess " + a.toJsonObjectStr()); }
    public void onLoginFailed(int t, int c, String m) { print("onLoginFailed " + t + " " + c + " " + m); }
    public void onLogout() { print("onLogout"); }
    public void onPaySuccess(FsOrderInfo o) { print("onPaySuccess " + o.getUsBillNo()); }
    public void onPayFailed(int t, int c, String m) { print("onPayFailed " + t + " " + c + " " + m); }

    public void onExit() {
        print("onExit");
        finish();
    }
}
