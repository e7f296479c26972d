package chat.listener;

import async.ApiCall;

/**
 * Each identifier is returned wrapped in an ApiCall, not as a plain string.
 */
public interface DeviceIdSource {

    /** 获取 Mac 地址。 */
    ApiCall<String> getMac();

    /** 获取 OAID。 */
    ApiCall<String> getOAID();

    /** 获取 DeviceId。 */
    ApiCall<String> getDeviceId();

    /** 获取 UDID 回调。 */
    ApiCall<String> getUdid();
}
