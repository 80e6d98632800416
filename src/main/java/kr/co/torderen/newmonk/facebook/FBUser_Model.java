/*
 * Holds one friend's Graph id and display name, as parsed in FBInvitLib.
 */
package kr.co.torderen.newmonk.facebook;

public class FBUser_Model {
        public String user_id;
        public String user_name;
}
