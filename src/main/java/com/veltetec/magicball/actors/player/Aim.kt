package com.veltetec.magicball.actors.player

import com.badlogic.gdx.math.Vector2

/**
 * The player's aim, which weapons that shoot without a target of their own follow.
 */
class Aim {
    /** Angle of the aim in radians. */
    var angle = 0f

    /** A unit vector along the aim; each read gives a new vector, so callers may change it. */
    val direction: Vector2
        get() = Vector2(1f, 0f).setAngleRad(angle)
}
