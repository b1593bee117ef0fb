package util.card.session;

/**
 * State of a card session.
 */
final class SessionState {
}
