/*
 * Spatial index of enemies by their collision circles, with up to four levels of four-way splits.
 * The root spans the world's size, starting 90 units left of the centre and half a world height
 * below it. insert pushes each enemy into the child quadrant that wholly holds its circle, or
 * keeps it here if it straddles a centre line. retrieve gathers every enemy stored along the path
 * to the quadrant matching a circle. Quadrant indices are 0 bottom-right, 1 bottom-left, 2
 * top-left and 3 top-right, the same in both split and getIndex.
 */
package app.world

import app.battle.Enemy
import app.game.GameScreen
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.math.Circle

class QuadTree(private val level: Int, private val bounds: Rectangle) {
  private val MAX_OBJECTS = 6
  private val MAX_LEVELS = 4
  private val nodes = arrayOfNulls<QuadTree>(4)
  private val objects = ArrayList<Enemy>()

  constructor(center: Vector2) : this(0, Rectangle(center.x - 90f, center.y - GameScreen.halfWorldHeight,
      GameScreen.worldWidth, GameScreen.worldHeight))

  private fun hasNode(index: Int) = nodes[index] != null

  // Child quadrant that fully holds the shape, or -1 when it lies across a boundary
  private fun getIndex(box: Circle): Int {
    var index = -1
    // The shape counts as extending twice its radius from its x, y corner when tested against the
    // centre lines.
    val limit = box.radius * 2
    val centerX = bounds.x + bounds.width / 2
    val centerY = bounds.y + bounds.height / 2
    val isTop = box.y > centerY
    // Left and bottom need the whole 2r span below the centre line, while top and right only test
    // the corner; e.g. centre 100, r 5, x 92 is neither left nor right, so the result is -1.
    val isBottom = box.y < centerY && box.y + limit < centerY
    val isRight = box.x > centerX
    if (box.x < centerX && box.x + limit < centerX) {
      if (isTop) index = 2
      else if (isBottom) index = 1
    } else if (isRight) {
      if (isTop) index = 3
      else if (isBottom) index = 0
    }
    return index
  }

  private fun split() {
    val subLevel = level + 1
    val subWidth = bounds.width / 2
    val subHeight = bounds.height / 2
    val minX = bounds.x
    val minY = bounds.y
    val mediumX = minX + subWidth
    val mediumY = minY + subHeight
    nodes[0] = QuadTree(subLevel, Rectangle(mediumX, minY, subWidth, subHeight))
    nodes[1] = QuadTree(subLevel, Rectangle(minX, minY, subWidth, subHeight))
    nodes[2] = QuadTree(subLevel, Rectangle(minX, mediumY, subWidth, subHeight))
    nodes[3] = QuadTree(subLevel, Rectangle(mediumX, mediumY, subWidth, subHeight))
  }

  fun clear() {
    objects.clear()
    for(i in nodes.indices) {
      if(hasNode(i)) {
        nodes[i]!!.clear()
        nodes[i] = null
      }
    }
  }

  fun insert(enemy: Enemy) {
    var index = -1
    if(hasNode(0)) {
      index = getIndex(enemy.collisionBox)
      if(index != -1) {
        nodes[index]!!.insert(enemy)
        return
      }
    }
    objects.add(enemy)
    // Past six objects, below level 4, this node splits and moves down every object that fits a
    // quadrant; removeAt shifts the list, so i only advances on a kept object.
    if(objects.size > MAX_OBJECTS && level < MAX_LEVELS) {
      if(nodes[0] == null) {
        split()
      }
      var i = 0
      while(i < objects.size) {
        index = getIndex(objects[i].collisionBox)
        if(index != -1) {
          nodes[index]!!.insert(objects.removeAt(i))
        } else {
          i++
        }
      }
    }
  }

  /**
   * result is appended to, never cleared, so the caller must empty it between queries; the queried
   * enemy itself is dropped from the matches.
   */
  fun retrieveFor(result: ArrayList<Enemy>, enemy: Enemy): List<Enemy> {
    retrieve(result, enemy.collisionBox)
    result.remove(enemy)
    return result
  }

  fun retrieve(result: ArrayList<Enemy>, collision: Circle): List<Enemy> {
    var index = -1
    if(hasNode(0)) {
      index = getIndex(collision)
      if(index != -1) {
        nodes[index]!!.retrieve(result, collision)
      }
    }
    result.addAll(objects)
    return result
  }

  fun reposition(center: Vector2) {
    // Only this node's bounds move; any existing children keep the rectangles they were split
    // with.
    bounds.setPosition(center.x - 90f, center.y - GameScreen.halfWorldHeight)
  }
}
