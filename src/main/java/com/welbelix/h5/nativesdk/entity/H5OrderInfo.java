/*
 * Builds an order from a JSON string, copying each known key into a string field that otherwise
 * stays empty. The server and role getters fill an empty field from the current role held by
 * SdkManager at the moment they are read, and keep that value, so the first read fixes it. The
 * other getters return the parsed value as is.
 */
package com.welbelix.h5.nativesdk.entity;

import android.text.TextUtils;

import com.welbelix.h5.nativesdk.core.SdkManager;
import com.welbelix.h5.nativesdk.utils.SdkLog;

import org.json.JSONObject;

public class H5OrderInfo {
    //订单总额
    private String totalFee = "";
    //游戏订单号
    private String cpOrderId = "";
    //服务器ID
    private String serverId = "";
    //服务器名称
    private String serverName = "";

    //角色ID
    private String roleId = "";
    //角色名称
    private String roleName = "";
    //商品ID
    private String productId = "";
    //商品名称
    private String productName = "";
    private String productDescription = "";
    private String productCount = "";
    private String reta = "";
    private String customInfo = "";
    private String number = "";

    /**
     * A null or empty string is logged and leaves every field empty rather than throwing.
     */
    public H5OrderInfo(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            SdkLog.w("new H5OrderInfo, jsonString is empty");
            return;
        }

        try {
            // Each key is read only if present, and getString coerces non-string values, so a
            // numeric totalFee of 600 is stored as "600".
            JSONObject singleOrderObj = new JSONObject(jsonString);
            if (singleOrderObj.has("totalFee")) {
                this.totalFee = singleOrderObj.getString("totalFee");
            }
            if (singleOrderObj.has("cpOrderId")) {
                this.cpOrderId = singleOrderObj.getString("cpOrderId");
            }
            if (singleOrderObj.has("serverId")) {
                this.serverId = singleOrderObj.getString("serverId");
            }
            if (singleOrderObj.has("serverName")) {
                this.serverName = singleOrderObj.getString("serverName");
            }

            if (singleOrderObj.has("roleId")) {
                this.roleId = singleOrderObj.getString("roleId");
            }
            if (singleOrderObj.has("roleName")) {
                this.roleName = singleOrderObj.getString("roleName");
            }
            if (singleOrderObj.has("productId")) {
                this.productId = singleOrderObj.getString("productId");
            }
            if (singleOrderObj.has("productName")) {
                this.productName = singleOrderObj.getString("productName");
            }
            if (singleOrderObj.has("productDescription")) {
                this.productDescription = singleOrderObj.getString("productDescription");
            }
            if (singleOrderObj.has("productCount")) {
                this.productCount = singleOrderObj.getString("productCount");
            }
            if (singleOrderObj.has("reta")) {
                this.reta = singleOrderObj.getString("reta");
            }
            if (singleOrderObj.has("customInfo")) {
                this.customInfo = singleOrderObj.getString("customInfo");
            }
            if (singleOrderObj.has("number")) {
                this.number = singleOrderObj.getString("number");
            }
        } catch (Exception e) {
            // Any parse failure is logged with the input and swallowed. Fields read before the
            // failing key keep their values and the rest stay empty, so the constructed object may
            // be only partly filled.
            SdkLog.w("解析订单Json数据出错：");
            SdkLog.w("parseJsonStr Exception, H5OrderInfo jsonString=" + jsonString);
            SdkLog.e(e.getMessage(), e);
        }
    }

    /**
     * Falls back only when the field is empty and a current role exists. With no serverId in the
     * JSON and a role on server s1, this returns s1 and stores it, so later role changes are not
     * seen. The three getters below follow the same rule.
     */
    public String getServerId() {
        //未传入时取当前角色的信息
        if (TextUtils.isEmpty(serverId) && SdkManager.getInstance().getCurrentRole() != null) {
            this.serverId = SdkManager.getInstance().getCurrentRole().getServerId();
        }
        return serverId;
    }

    public String getServerName() {
        if (TextUtils.isEmpty(serverName) && SdkManager.getInstance().getCurrentRole() != null) {
            this.serverName = SdkManager.getInstance().getCurrentRole().getServerName();
        }
        return serverName;
    }

    public String getRoleId() {
        if (TextUtils.isEmpty(roleId) && SdkManager.getInstance().getCurrentRole() != null) {
            this.roleId = SdkManager.getInstance().getCurrentRole().getRoleId();
        }
        return roleId;
    }

    public String getRoleName() {
        if (TextUtils.isEmpty(roleName) && SdkManager.getInstance().getCurrentRole() != null) {
            this.roleName = SdkManager.getInstance().getCurrentRole().getRoleName();
        }
        return roleName;
    }

    /**
     * No fallback here: a key missing from the JSON yields an empty string.
     */
    public String getTotalFee() {
        return totalFee;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductCount() {
        return productCount;
    }

    public String getReta() {
        return reta;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so server and role values are left out and no fallback from
        // the current role is triggered.
        return "H5OrderInfo [totalFee=" + totalFee + ", cpOrderId="
                + cpOrderId + ", productId=" + productId + ", productName="
                + productName + ", productDescription=" + productDescription
                + ", productCount=" + productCount + ", reta=" + reta
                + ", customInfo=" + customInfo + ", number=" + number + "]";
    }
}
