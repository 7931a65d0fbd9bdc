/*
 * Base for MVC controllers that reads request context from the ticketTokenid, tenantCode and
 * proappCode headers and flattens query parameters into a map. A session is built only while the
 * token's cache key holds a non-empty value, so each getUserSession call costs one cache lookup.
 */
package cn.com.qj.bff.springmvc;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SpringmvcController {
    protected Logger logger = LoggerFactory.getLogger(getClass());

    protected abstract String getContext();

    protected Map<String, Object> assemMapParam(HttpServletRequest request) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only the first value of a repeated parameter is kept, so ?a=1&a=2 yields a=1.
        request.getParameterMap().forEach((name, values) -> map.put(name, values[0]));
        return map;
    }

    protected String getToken(HttpServletRequest request) {
        return request.getHeader("ticketTokenid");
    }

    protected UserSession getUserSession(HttpServletRequest request) {
        String token = getToken(request);
        // The token is not checked before the lookup; a missing header is passed straight to the
        // cache.
        return StringUtils.isEmpty(SupDisUtil.getRemot(token)) ? null : new UserSession(token);
    }

    protected String getTenantCode(HttpServletRequest request) {
        return request.getHeader("tenantCode");
    }

    protected String getProappCode(HttpServletRequest request) {
        return request.getHeader("proappCode");
    }
}
