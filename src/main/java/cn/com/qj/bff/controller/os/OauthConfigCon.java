/*
 * Runs an authorization-code exchange for an external reporting client. The authorize endpoint
 * checks the caller's client_id against a configured value. It stores the request parameters and
 * the current session's ticketTokenid under a random code through SupDisUtil, then redirects to
 * the configured address with that code. The token endpoint checks client_id, client_secret and
 * auth_code, reads the stored entry back, deletes it and returns the ticketTokenid, so it needs a
 * code written earlier by authorize. The user-info endpoint compares the presented token with the
 * request's own token before asking OsOAuthAuthorizeService to validate it.
 */
package cn.com.qj.bff.controller.os;

import cn.com.qj.bff.service.os.OsOAuthAuthorizeService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.json.JsonParserFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/web/os/oauth", name = "衡石")
public class OauthConfigCon extends SpringmvcController {
    /**
     * Prefix for every log key written by this controller.
     */
    private static String CODE = "os.OauthConfigCon.con";
    @Autowired
    private OsOAuthAuthorizeService osOAuthAuthorizeService;
    /**
     * 获取授权 auth_code
     *
     * @param request
     * @param response
     */
    @RequestMapping(value = "authorize.json", name = "获取临时code")
    @ResponseBody
    public void getAuthorize(HttpServletRequest request,HttpServletResponse response) throws IOException {
        // Both settings are read on each request from the same settings map that the token
        // endpoint uses.
        String clientId = SupDisUtil.getMap("DdFalgSetting-key","00000000-hsreport-clientId");
        String redirect = SupDisUtil.getMap("DdFalgSetting-key","00000000-hsreport-redirect");
        Map<String, Object> map = assemMapParam(request);
        logger.info(CODE + ".getAuthorize.map",JsonUtil.buildNormalBinder().toJson(map));
        String client_id = String.valueOf(map.get("client_id"));
        // On an empty or mismatched id the browser goes back to the bare redirect address with no
        // auth_code parameter, so the client sees failure as a missing code.
        if (StringUtils.isEmpty(client_id) || !client_id.equals(clientId)){
            logger.error(CODE + ".getAuthorize.client_id.isnull");
            response.sendRedirect(redirect);
            return;
        }
        // A random UUID has 36 characters; removing its 4 hyphens leaves a 32-character hex code.
        String code = UUID.randomUUID().toString().replace("-","");
        // This ticketTokenid is the value token.json later hands back for this code, so a user
        // session must exist here.
        map.put("ticketTokenid", getUserSession(request).getTicketTokenid());
        // The whole parameter map is saved as JSON, keyed by the code itself.
        SupDisUtil.set(code,JsonUtil.buildNormalBinder().toJson(map));
        logger.info(CODE + ".getAuthorize.code",code);
        response.sendRedirect(redirect+"?auth_code="+code);
    }

    /**
     * code换取token
     * @param request
     * @return
     */
    @RequestMapping(value = "token.json", name = "code换取token")
    @ResponseBody
    public String getTokenByCode(HttpServletRequest request){
        String clientId = SupDisUtil.getMap("DdFalgSetting-key","00000000-hsreport-clientId");
        String clientSecret = SupDisUtil.getMap("DdFalgSetting-key","00000000-hsreport-clientSecret");
        Map<String, Object> map = assemMapParam(request);
        // 日志中不输出 client_secret
        Map<String, Object> logMap = new HashMap<String, Object>(map);
        logMap.remove("client_secret");
        logger.info(CODE + ".getTokenByCode.map",JsonUtil.buildNormalBinder().toJson(logMap));
        String client_id = (String) map.get("client_id");
        String auth_code = (String) map.get("auth_code");
        String client_secret = (String) map.get("client_secret");
        // Checks run in a fixed order: missing parameters, then client_id, then secret, then code
        // lookup. Each failure returns a plain text message instead of a token.
        if(StringUtils.isEmpty(client_id) || StringUtils.isEmpty(client_secret) || StringUtils.isEmpty(auth_code)){
            return "缺少参数";
        }
        if (!client_id.equals(clientId)){
            return "client_id错误";
        }
        if (!client_secret.equals(clientSecret)){
            return "client_secret错误";
        }
        // Reads back the JSON that getAuthorize stored under this code.
        String remot = SupDisUtil.getRemot(auth_code);
        if(StringUtils.isEmpty(remot)){
            return "auth_code错误";
        }
        String ticketTokenid = (String) JsonParserFactory.getJsonParser().parseMap(remot).get("ticketTokenid");
        // The entry is removed after it is read, so the code's data is not kept after the
        // exchange.
        SupDisUtil.del(auth_code);
        return ticketTokenid;
    }
    @Override
    protected String getContext() {
        return "oauthConfigCon";
    }
    /**
     * 通过token获取用户信息
     * @param request
     * @return
     */
    @RequestMapping(value = "userInfo.json", name = "获取用户信息")
    @ResponseBody
    public String getUserInfoByToken(HttpServletRequest request){
        Map<String, Object> map = assemMapParam(request);
        // 日志中不输出 token
        Map<String, Object> logMap = new HashMap<String, Object>(map);
        logMap.remove("token");
        logger.info(CODE + ".getUserInfoByToken.map",JsonUtil.buildNormalBinder().toJson(logMap));
        String proappCode = getProappCode(request);
        String tenantCode = getTenantCode(request);
        // String.valueOf turns an absent token into the text "null", which passes the empty check,
        // so the equality test with the request's token decides.
        String hsToken = String.valueOf(map.get("token"));
        String token = getToken(request);
        if (StringUtils.isEmpty(hsToken) || !hsToken.equals(token)){
            logger.error(CODE + ".getUserInfoByToken.token.isnull");
            return "token为空";
        }
        // Whatever the service returns for the token, product and tenant is serialized to JSON as
        // the response body.
        return JsonUtil.buildNormalBinder().toJson(osOAuthAuthorizeService.saasValidateToken(token,proappCode,tenantCode));
    }
    /**
     * Prints one code in the same 32-character format that getAuthorize generates.
     */
    public static void main(String[] args) {
        String code = UUID.randomUUID().toString();
        System.out.println(code.replace("-","") );
    }
}
