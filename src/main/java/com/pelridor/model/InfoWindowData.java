/*
 * Plain holder, with no JSON annotations, that bundles a PelridorUser, an int marker user type, a
 * message, an active conversation and five boolean flags for one info window. Callers set the
 * fields and read them back, and nothing happens in between.
 */
package com.pelridor.model;

public class InfoWindowData {

    /**
     * friendUsers holds a single PelridorUser despite the plural name, and stays null until
     * setFriendUsers is called.
     */
    private PelridorUser friendUsers;
    /**
     * markerUserType starts at 0, and this class defines no constants for it, so its values come
     * from the callers of setMarkerUserType.
     */
    private int markerUserType;
    /**
     * All five flags start false until a setter changes them. isInConversation is read by
     * getIsInConversation and written by setInConversation.
     */
    private boolean isLocationAdded,isMeVisible,isStartVisible,isInConversation,isShowJoin;
    private String userMessage;

    public CreateConversationResponceVo getActiveConversation() {
        return activeConversation;
    }

    public void setActiveConversation(CreateConversationResponceVo activeConversation) {
        this.activeConversation = activeConversation;
    }

    /**
     * Package-private, so classes in com.pelridor.model can reach it without the accessors.
     */
    CreateConversationResponceVo activeConversation;


    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public boolean getIsInConversation() {
        return isInConversation;
    }

    public void setInConversation(boolean inConversation) {
        isInConversation = inConversation;
    }

    public int getMarkerUserType() {
        return markerUserType;
    }

    public void setMarkerUserType(int markerUserType) {
        this.markerUserType = markerUserType;
    }

    public boolean isLocationAdded() {
        return isLocationAdded;
    }

    public void setLocationAdded(boolean locationAdded) {
        isLocationAdded = locationAdded;
    }

    public boolean isMeVisible() {
        return isMeVisible;
    }

    public void setMeVisible(boolean meVisible) {
        isMeVisible = meVisible;
    }

    public boolean isStartVisible() {
        return isStartVisible;
    }

    public void setStartVisible(boolean startVisible) {
        isStartVisible = startVisible;
    }

    public PelridorUser getFriendUsers() {
        return friendUsers;
    }

    public void setFriendUsers(PelridorUser friendUsers) {
        this.friendUsers = friendUsers;
    }

    public boolean isShowJoin() {
        return isShowJoin;
    }

    public void setShowJoin(boolean showJoin) {
        isShowJoin = showJoin;
    }
}
