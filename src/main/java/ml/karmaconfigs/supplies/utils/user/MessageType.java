package ml.karmaconfigs.supplies.utils.user;

/**
 * Where a message is shown to the player
 */
public enum MessageType {
    CHAT
}
