package telvelia.ivewer.app.orientation

/**
 * Image orientation changes: two rotation directions, flip and mirror.
 */
enum class OrientationType {
    Clockwise,
    AntiClockwise,
    Flip,
    Mirror,
}
