/**
 * Objects form a doubly linked list through prev and next; inactive entries stay linked and are
 * skipped when looking for active neighbours.
 */
public class MapObject {
    /**
     * Counts objects between activate and deactivate; each call changes it once, so calling either
     * twice skews the count.
     */
    public static int activeCount;
    public int type;
    private int lastTick;
    // x in the high and y in the low 32 bits; a tile spans 49152 units
    public long position;
    public boolean active, visible, enabled;
    public boolean timed;
    public boolean expires;
    public MapObject prev, next;
    public final int spawnTick;
    public int checkpointIndex;
    public long velocity;
    public byte tag, anchorIndex;
    public Main app;

    public final MapObject self() {
        return this;
    }

    /**
     * Walks back recursively past inactive entries; a long run of inactive objects makes the call
     * stack that deep.
     */
    public final MapObject findPrevActive() {
        if (prev == null) return null;
        if (prev.active) return prev;
        return prev.findPrevActive();
    }

    public final MapObject findNextActive() {
        if (next == null) return null;
        if (next.active) return next;
        return next.findNextActive();
    }

    public static int currentTick() {
        return Main.clock.ticks;
    }

    // Public coordinate accessors
    public final int getTileX() {
        // Shifting keeps the sign, so negative raw x gives a negative tile; integer division
        // rounds toward zero, so raw -1 and raw 1 both give tile 0.
        return (int) (position >> 32) / 49152;
    }

    public final int getTileY() {
        return (int) position / 49152;
    }

    public final int getXRaw() {
        return (int) (position >> 32);
    }

    public final int getYRaw() {
        return (int) position;
    }

    // ========== Position / State ==========

    public final void setPosition(long pos) {
        // Always hands the object to Main.addNode after the move, including when the position did
        // not change.
        updatePosition(pos);
        Main.addNode(self());
    }

    public final void updatePosition(long pos) {
        // An unchanged position returns before relinking or notifying Main.
        if (position == pos) return;
        long oldPos = position;
        position = pos;
        // An inactive object only stores the new position; the list order and Main's bookkeeping
        // are left alone.
        if (!active) return;
        relink();
        // Main receives the old position so it can locate the object's previous entry.
        Main.moveNode(self(), oldPos);
    }

    public final void setTilePosition(int tx, int ty) {
        setPosition(Main.packPosition(tx, ty));
    }

    public final byte getAnchorSlot() {
        // A negative index is a handle to another object, and the slot is read from that object
        // instead, repeating while handles keep pointing to other handles.
        if (anchorIndex < 0) return Main.nodeFromHandle(anchorIndex).getAnchorSlot();
        return anchorIndex;
    }

    public final MapObject getAnchor() {
        if (anchorIndex >= 0) return null;
        return Main.nodeFromHandle(anchorIndex);
    }

    public final void removeFromMap() {
        Main.removeNode(self());
    }

    public final void activate() {
        active = true;
        lastTick = currentTick();
        activeCount++;
    }

    public final void deactivate() {
        active = false;
        // prev and next stay, so walks from the objects beside it pass through it to active ones.
        activeCount--;
    }

    public final void tick() {
        // Motion runs first and can remove the object when its lifetime is over, which is why
        // active is checked afterwards.
        updateMotion();
        if (!active) return;
        int now = currentTick();
        if (!timed) {
            lastTick = now;
        } else {
            // getCollectInterval returns 0 here, so a timed object collects on every tick after the one
            // where lastTick was last set.
            int interval = getCollectInterval();
            if (now - lastTick > interval) {
                collect();
                lastTick = now;
            }
        }
    }

    // Moves this object in the list when its layer is out of order with its active neighbours
    public final void relink() {
        MapObject l = findPrevActive();
        MapObject r = findNextActive();
        int layer = getLayer();
        // Only the two nearest active neighbours are compared, so one relink fixes a single step
        // of disorder and not the whole list.
        if ((r != null && r.getLayer() < layer) || (l != null && l.getLayer() > layer)) {
            Main.unlinkNode(self());
            Main.linkNode(self(), l, r);
        }
    }

    /**
     * Either side may be null, so this also sets up the list head or tail.
     */
    public static final void link(MapObject a, MapObject b) {
        if (a != null) {
            a.next = b;
        }
        if (b != null) {
            b.prev = a;
        }
    }

    public MapObject(Main app, int type) {
        this.app = app;
        this.type = type;
        // Lifetime and the draw animation are both measured from this tick.
        spawnTick = Main.clock.ticks;
        enabled = true;
    }

    public static MapObject createAt(Main main, int type, long pos) {
        MapObject obj = new MapObject(main, type);
        obj.expires = true;
        obj.setPosition(pos);
        return obj;
    }

    public static MapObject createMoving(Main main, int type, long pos, long vel) {
        MapObject obj = new MapObject(main, type);
        obj.expires = true;
        obj.setPosition(pos);
        obj.velocity = vel;
        return obj;
    }

    /**
     * No position is set and nothing is added to the map; checkpointIndex holds the step used by draw to
     * pick the alternate colour.
     */
    public static MapObject createCheckpoint(Main main, int type, int checkpointIndex) {
        MapObject obj = new MapObject(main, type);
        obj.expires = false;
        obj.checkpointIndex = checkpointIndex;
        obj.timed = true;
        return obj;
    }

    // ========== Motion ==========

    public void updateMotion() {
        if (velocity != 0L) {
            // x and y halves are added separately, without carry between them
            long newPos = ((long) ((int) (position >> 32) + (int) (velocity >> 32)) << 32)
                    | (((int) position + (int) velocity) & 0xffffffffL);
            // A step that would leave the map stops the object for good and leaves it where it
            // was.
            if (!Main.isInside(newPos)) {
                velocity = 0L;
            } else {
                updatePosition(newPos);
            }
        }
        updateVisibility(getTileX(), getTileY());
        if (expires) {
            int life = currentTick() - spawnTick;
            if (life > getLifetime()) {
                removeFromMap();
            }
        }
    }

    public static boolean isInView(int tx, int ty, int buffer) {
        // Allows one tile outside the map edges plus the buffer on every side.
        if (tx >= Main.firstCol - 1 - buffer && tx <= Main.lastCol + 1 + buffer
                && ty >= Main.firstRow - 1 - buffer
                && ty <= Main.lastRow + 1 + buffer) {
            return true;
        }
        return false;
    }

    public final void updateVisibility(int tx, int ty) {
        visible = enabled && isInView(tx, ty, 0);
    }

    public final void setEnabled(boolean e) {
        enabled = e;
        updateVisibility(getTileX(), getTileY());
    }

    // ========== Type dispatch helpers ==========
    // Types 8-12 = collectibles; 20-25 = timed effects

    public void collect() {
        if (type >= 8 && type <= 12) {
            Main.checkCheckpoint(this);
        }
    }

    public int getCollectInterval() {
        return 0;
    }

    public int getLayer() {
        if ((type >= 8 && type <= 12) || (type >= 20 && type <= 25)
                || type == 17 || type == 19) return 0;
        return 2;
    }

    public boolean isSolid() {
        // Types 8-12 are pass-through; everything else solid
        if (type >= 8 && type <= 12) return false;
        return true;
    }

    public void draw() {
        boolean isCollectible = (type >= 8 && type <= 12);
        boolean isTimedEffect = (type >= 20 && type <= 25);
        if (isCollectible || isTimedEffect) {
            int spriteBase = 144;
            int subtype = 0;
            int color;
            // types 8-12 on their last step and type 25 use the alt color (21074)
            if ((isCollectible && Main.isFinalCheckpoint(checkpointIndex)) || type == 25) {
                spriteBase = 145;
                color = 21074;
            } else {
                // subtype is the offset within the type's range
                subtype = isCollectible ? (type - 8) : (type - 20);
                color = 10144261;
            }
            // Folds the tick into a triangle wave from 0 up to 1000 and back over 2000 ticks.
            int phase = currentTick() % 2000;
            if (phase > 1000) {
                phase = 2000 - phase;
            }
            // Timed effects grow and fade over their lifetime
            if (type >= 20 && type <= 25) {
                if (currentTick() - spawnTick < getLifetime()) {
                    // With a lifetime of 700 and an age of 350, alpha is 60 - 29 = 31 and radius
                    // is 2 + 24 = 26.
                    int alpha = 60 - 59 * (currentTick() - spawnTick) / getLifetime();
                    int radius = 2 + 48 * (currentTick() - spawnTick) / getLifetime();
                    Main.drawEntityWithRing(this, spriteBase, subtype, color, radius, alpha);
                }
                return;
            }
            // Collectibles pulse between radius 2 and 6 as the phase goes from 0 to 1000.
            int radius = 2 + ((phase << 2) / 1000);
            Main.drawEntityWithRing(this, spriteBase, subtype, color, radius, 60);
            return;
        }
        // Non-collectible, non-timed: draw marker if recently spawned
        if (currentTick() - spawnTick < getLifetime()) {
            // The index 84 + type - 13 is the same one getLifetime uses for non-effect types.
            Main.drawEntitySprite(this, 84 + type - 13, currentTick() - spawnTick);
        }
    }

    public final int getLifetime() {
        // Timed effects last a fixed 700 ticks; other types read their lifetime from Main's value
        // table.
        if (type >= 20 && type <= 25) return 700;
        return Main.getAnimationLength(84 + type - 13);
    }
}
