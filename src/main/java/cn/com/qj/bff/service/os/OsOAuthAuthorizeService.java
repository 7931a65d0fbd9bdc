/*
 * Validates a login token against the shared remote cache: the token's cached JSON user record is
 * parsed and returned only when its proappCode and tenantCode equal the caller's values, otherwise
 * null.
 */
package cn.com.qj.bff.service.os;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.Map;
import java.util.Objects;

import org.springframework.boot.json.JsonParserFactory;
import org.springframework.stereotype.Service;

@Service
public class OsOAuthAuthorizeService {
    public Map<String, Object> saasValidateToken(String token, String proappCode, String tenantCode) {
        String userInfo = SupDisUtil.getRemot(token);
        if (StringUtils.isEmpty(userInfo)) {
            return null;
        }
        Map<String, Object> map = JsonParserFactory.getJsonParser().parseMap(userInfo);
        // Objects.equals treats two nulls as equal, so a record lacking a field matches a null
        // argument.
        return Objects.equals(map.get("proappCode"), proappCode) && Objects.equals(map.get("tenantCode"), tenantCode) ? map : null;
    }
}
