/*
 * Runs single sign-on against several host apps at once and merges their answers into one result
 * for an SSOResultListener. newInstance registers the Baidu app-search host and then the Tieba
 * host, skipping any builder that returns null. connect binds every host with a listener that
 * knows its index. The first success is reported and then disconnect cancels all hosts. Failure is
 * reported only once every registered host has failed, or at once when no host was created.
 */
package com.baidu.platformsdk.account;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class SSOConnector {

    /** 最大Host数 */
    private static final int MAX_HOST_COUNT = 3;
    private Context context;
    private List<SSOHost> hosts = new ArrayList<SSOHost>(MAX_HOST_COUNT);
    /**
     * Indices of hosts that have reported failure; as a set, a repeated onFail from one host
     * counts once.
     */
    private HashSet<Integer> failHostIndexSet = new HashSet<Integer>(MAX_HOST_COUNT);
    /**
     * Set by disconnect so results arriving afterwards are not passed to the listener.
     */
    private boolean cancelled = false;
    private SSOResultListener listener;

    private SSOConnector(Context context) {
        this.context = context;
    }

    /**
     * 创建实例 *
     */
    public static SSOConnector newInstance(Context context) {
        SSOConnector connector = new SSOConnector(context);

        connector.addHost(new SSOHostBuilder() {
                    @Override
                    public SSOHost newHost(Context context) {
                        return SSOHost.newBaiduAppSearchHost(context);
                    }
                })
                .addHost(new SSOHostBuilder() {
                    @Override
                    public SSOHost newHost(Context context) {
                        return SSOHost.newTiebaAppHost(context);
                    }
                });
        return connector;
    }

    /**
     * 增加Host *
     */
    private SSOConnector addHost(SSOHostBuilder builder) {
        if (builder != null) {
            SSOHost sshost = builder.newHost(context);
            if (sshost != null) {
                hosts.add(sshost);
            }
        }
        return this;
    }

    /**
     * 设置SSO结果监听器 *
     */
    public void setSSOResultListener(SSOResultListener listener) {
        this.listener = listener;
    }

    /**
     * 连接：开始 *
     */
    public void connect() {
        // With no hosts, failure is reported synchronously inside connect, so the listener must be
        // set before calling it.
        if (hosts.size() <= 0) {
            applyFailEvent();
        } else {
            for (int i = 0; i < hosts.size(); i++) {
                SSOHost host = hosts.get(i);
                host.setSSOResultListener(new InternalSSOResultListener(i));
                host.bind();
            }
        }
    }

    /**
     * 连接：断开 *
     */
    public void disconnect() {
        // Marks the connector as cancelled before cancelling the hosts, then empties the list, so
        // a later connect on this instance finds no hosts and reports failure.
        cancelled = true;
        for (int i = 0; i < hosts.size(); i++) {
            SSOHost host = hosts.get(i);
            host.cancel();
        }
        hosts.clear();
    }

    private void applyFailEvent() {
        if (this.listener != null) {
            this.listener.onFail();
        }
    }

    private void applySuccessEvent(JSONObject sso) {
        if (this.listener != null) {
            this.listener.onSuccess(sso);
        }
    }

    private class InternalSSOResultListener implements SSOResultListener {

        private int hostIndex = -1;

        InternalSSOResultListener(int hostIndex) {
            this.hostIndex = hostIndex;
        }

        @Override
        public void onSuccess(JSONObject sso) {
            if (!cancelled) {
                applySuccessEvent(sso);
            }
            // Disconnects even when already cancelled, so the other hosts are cancelled after the
            // first success.
            disconnect();
        }

        @Override
        public void onFail() {
            failHostIndexSet.add(hostIndex);
            // For example, with two hosts the first failure makes the set size 1 and nothing
            // happens; the second makes it 2 and onFail is reported unless cancelled.
            if (failHostIndexSet.size() >= hosts.size()) {
                if (!cancelled) {
                    applyFailEvent();
                }
                disconnect();
            }
        }

    }

    private interface SSOHostBuilder {

        public SSOHost newHost(Context context);
    }
}
