/*
 * Process-wide settings held in mutable static fields that other code reads and assigns at
 * runtime, with nested groups for domain suffixes, endpoint URLs and storage paths. The nested
 * classes compute their final values once, when each is first initialized. They therefore see only
 * the outer fields as they stood at that moment.
 */
package com.elmetia.mchsys.config;

import com.android.utils.AppUtils;
import com.android.utils.StorageUtils;
import com.elmetia.mchsys.bean.DevModel;

public class AppConfig {

    /**
     * Mutable, so a change affects every later reader in the process.
     */
    public static int pageSize = 8;
    public static boolean debugMode = false;
    //系统参数
    public final static String systemInfo = AppUtils.getSystemInfo();
    /**
     * Final and set at compile time, unlike the runtime-mutable debugMode.
     */
    public final static DevModel buildModel = DevModel.RELEASE;

    //服务器域名部分
    public static class DomainParts {
        public static String comSuffix = "com";
        public static String netSuffix = "net";
    }

    public static String serverHost;
    public static String serverAlias;
    public static String serverBackup;
    /**
     * NetResult passes this to XorCipher.decrypt by default, so it must be set before encrypted
     * responses are parsed.
     */
    public static String cryptoKey;
    /**
     * Written by DataCache.initDeviceId.
     */
    public static String deviceId;
    public static String apiBaseUrl;
    public static String serverUrl;
    /**
     * Name of the preference file; changing it makes previously stored values unreachable.
     */
    public static String prefsName = "BParkingConfig";
    /**
     * A format pattern with one %s slot that must be filled before use.
     */
    public static String updateUrlFormat = "https://www.updates." + "%s" + ".example/mobile/update.php";

    /**
     * Each URL is concatenated once, when ApiPaths is first initialized, from the value apiBaseUrl
     * has at that moment. So apiBaseUrl must be assigned before any ApiPaths member is read, and
     * later reassignments are not picked up.
     */
    public static class ApiPaths {
        public static final String secretUrl = apiBaseUrl + "manager/secret";

        public static final String signinUrl = apiBaseUrl + "manager/signin";
        public static final String passwdUrl = apiBaseUrl + "manager/passwd";
        public static final String signoutUrl = apiBaseUrl + "manager/signout";
        public static final String tokenUrl = apiBaseUrl + "manager/token";
        public static final String profileUrl = apiBaseUrl + "manager/profile";

        public static final String settleBankUrl = apiBaseUrl + "parking/settlebank";
        public static final String paymentStatsUrl = apiBaseUrl + "parking/paymentstats";
        public static final String paymentsUrl = apiBaseUrl + "parking/payments";
        public static final String paymentUrl = apiBaseUrl + "parking/payment";

        public static final String childrenUrl = apiBaseUrl + "merchant/childrens";

        public static final String grantSumUrl = apiBaseUrl + "mcoupon/grant/sum";
        public static final String couponCheckUrl = apiBaseUrl + "mcoupon/parking/check";

        public static final String warehousesUrl = apiBaseUrl + "mcoupon/warehouses";
        public static final String grantUrl = apiBaseUrl + "mcoupon/grant";
        public static final String grantsUrl = apiBaseUrl + "mcoupon/grants";
        public static final String warehouseUrl = apiBaseUrl + "mcoupon/warehouse";
        public static final String purchasesUrl = apiBaseUrl + "mcoupon/purchases";
        public static final String parkingEnterUrl = apiBaseUrl + "mcoupon/parking/enter";
        public static final String parkingCardUrl = apiBaseUrl + "mcoupon/parking/card";
        /**
         * Unlike its neighbors, it is non-final and is not prefixed with apiBaseUrl, so it stays a
         * relative path.
         */
        public static String updatePath = "mobile/update.php";
    }

    public static class PathConfig {
        /**
         * Both paths are resolved through StorageUtils once, on first access to PathConfig, and
         * never recomputed.
         */
        public static final String cachePath = StorageUtils.getStoragePath("/merchant/cache/");
        public static final String versionPath = StorageUtils.getStoragePath("/merchant/version/");
    }

}
