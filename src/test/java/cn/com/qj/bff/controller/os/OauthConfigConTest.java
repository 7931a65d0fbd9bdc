/*
 * Drives the OAuth endpoints under /web/os/oauth/ through MockMvc against a local Redis, covering
 * redirects, client and code checks, single-use auth codes, and user-info lookup by token.
 */
package cn.com.qj.bff.controller.os;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import redis.clients.jedis.JedisPooled;

@SpringBootTest
@AutoConfigureMockMvc
class OauthConfigConTest {
    static final String URL = "/web/os/oauth/";
    @Autowired
    MockMvc mvc;

    static {
        // Seeds client id, secret and redirect as fields of one hash; the tests rely on cid, sec
        // and /r.
        new JedisPooled().hset("DdFalgSetting-key", Map.of("00000000-hsreport-clientId", "cid", "00000000-hsreport-clientSecret", "sec", "00000000-hsreport-redirect", "/r"));
        // Cached record for token tk; userInfo must send proappCode p and tenantCode t to match
        // it.
        SupDisUtil.set("tk", "{\"userName\":\"u\",\"proappCode\":\"p\",\"tenantCode\":\"t\"}");
    }

    @Test
    void authorize() throws Exception {
        // A client_id other than the seeded cid still expects a redirect to /r.
        mvc.perform(get(URL + "authorize.json?client_id=x&redirect=/x")).andExpect(redirectedUrl("/r"));
        String url = mvc.perform(get(URL + "authorize.json?client_id=cid&redirect=/x").header("ticketTokenid", "tk")).andReturn().getResponse().getRedirectedUrl();
        // The code is the text after /r?auth_code= in the redirect; trading it with cid and sec
        // should return tk.
        mvc.perform(get(URL + "token.json?client_id=cid&client_secret=sec&auth_code=" + url.substring("/r?auth_code=".length()))).andExpect(content().string("tk"));
    }

    @Test
    void token() throws Exception {
        SupDisUtil.set("code", "{\"ticketTokenid\":\"tk\"}");
        String q = URL + "token.json?client_id=cid&client_secret=";
        mvc.perform(get(q + "sec&auth_code=")).andExpect(content().string("缺少参数"));
        mvc.perform(get(q + "bad&auth_code=code")).andExpect(content().string("client_secret错误"));
        mvc.perform(get(q + "sec&auth_code=code")).andExpect(content().string("tk"));
        // Reusing the same code now fails, so a code is expected to work once.
        mvc.perform(get(q + "sec&auth_code=code")).andExpect(content().string("auth_code错误"));
    }

    @Test
    void userInfo() throws Exception {
        mvc.perform(get(URL + "userInfo.json?token=tk").header("ticketTokenid", "other")).andExpect(content().string("token为空"));
        mvc.perform(get(URL + "userInfo.json?token=tk").header("ticketTokenid", "tk").header("proappCode", "p").header("tenantCode", "t"))
                .andExpect(content().json("{\"userName\":\"u\"}"));
        // A tenantCode of x instead of t expects the literal body null.
        mvc.perform(get(URL + "userInfo.json?token=tk").header("ticketTokenid", "tk").header("proappCode", "p").header("tenantCode", "x"))
                .andExpect(content().string("null"));
    }
}
