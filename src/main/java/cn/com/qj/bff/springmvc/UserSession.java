/*
 * Immutable holder of a request's ticketTokenid, built by SpringmvcController.getUserSession.
 */
package cn.com.qj.bff.springmvc;

public class UserSession {
    private final String ticketTokenid;

    public UserSession(String ticketTokenid) {
        this.ticketTokenid = ticketTokenid;
    }

    public String getTicketTokenid() {
        return ticketTokenid;
    }
}
