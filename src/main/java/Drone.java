/**
 * Drone models one car on the track. loadStats first derives its handling numbers from table 10
 * (by carClass) and from upgrade levels. collect then turns input into thrust and steering
 * according to state: keys in behaveDefault, course nodes in chase. updateMotion integrates these
 * into velocity, headingTarget and a proposed nextPos, which the probes test against wall tiles
 * before applyMove commits it. Positions and velocities are packed longs with x in the high and y
 * in the low 32 bits, while heading values use 1440 units per turn, shifted right by 2 for Main's
 * 360-unit angle helpers. The state field is a small mode machine whose recovery states are timed
 * by checkIdle and checkStuck.
 */
public final class Drone extends MapObject {

   /**
    * Squared distance thresholds in 4.12 fixed point: squaredLength appears to return a squared length,
    * so ranges are compared as squares (0.75*2 and 0.75*5 units).
    */
   private static final int nearRange = Main.fixedMultiply(Main.fixedMultiply(49152, 2 << 12), Main.fixedMultiply(49152, 2 << 12));
   /**
    * chase picks a new node once the squared distance to its current node falls to nearRange;
    * scoreTarget only looks at racers whose squared distance is within farRange.
    */
   private static final int farRange = Main.fixedMultiply(Main.fixedMultiply(49152, 5 << 12), Main.fixedMultiply(49152, 5 << 12));
   /**
    * Indexed by carClass clamped to at most 3. Boost multiplies both pulls by (100 + entry) / 100,
    * so classes 0 and 1 get 2.5 times, class 2 gets 1.5 times and class 3 and above get 2 times. A
    * negative carClass would index out of range.
    */
   private static final int[] SPEED_TABLE = { 150, 150, 50, 100 };
   /**
    * Read by draw for type 3 (table 13 row slot - 5) and by tryAvoid as the value put into
    * Main.selectedActor.
    */
   public int slot;
   public int heading;
   /**
    * headingTarget rounded to the nearest multiple of 90 units (a sixteenth of a turn).
    * updateMotion pulls the heading toward the travel direction against it.
    */
   public int snappedHeading;
   /**
    * The heading being steered during this update. applyMove copies it into heading, and
    * onCollision throws it away by restoring heading.
    */
   public int headingTarget;
   public long nextPos;
   /**
    * Added to turnVel on every motion update; set by steerLeft and steerRight and cleared when no
    * steering input is given.
    */
   public int steerStep;
   public boolean reversing;
   public boolean braking;
   /**
    * Tick at which speed first dropped into the slow band; 0 means not yet recorded. A braking car
    * switches direction once 600 ticks have passed since then.
    */
   private int slowSince;
   public boolean coasting;
   /**
    * Angular velocity added to headingTarget each update, pulled back toward zero by the damping
    * term in updateMotion.
    */
   public int turnVel;
   /**
    * One-shot turn added to headingTarget; applyMove clears it.
    */
   public int steerOffset;
   /**
    * Reset to 100 by chase and behaveDefault, then raised by accelerate, decelerate and the
    * steering methods. It is applied along moveAngle, or along the opposite direction while
    * reversing.
    */
   private int thrust;
   /**
    * Added to the base friction of 100: brakeForce while braking, plus 100 when the car drifts
    * more than 90 degrees from its facing.
    */
   private int extraFriction;
   /**
    * Allocated once, by prepare, with Main.checkpointSlots entries, and reused across races.
    */
   public boolean[] checkpointsPassed;
   public int lapsLeft;
   public int checkpointsLeft;
   /**
    * Zero while racing; outranks treats any non-zero value as finished and a smaller one as
    * earlier.
    */
   public int finishTime;
   public int targetX;
   public int targetY;
   public int targetDir;
   /**
    * Squared distance to the next checkpoint; the last tie-breaker in outranks, where smaller is
    * ahead.
    */
   public int checkpointDistance;
   public int boostsUsed;
   /**
    * Value of Main.frameNumber when the boost began; updateMotion ends the boost 15 frames later.
    */
   public int boostStart;
   public boolean boosting;
   public boolean collided;
   /**
    * Tick at which checkIdle started timing; 0 means not timing. It is cleared only by a
    * successful tryRecover.
    */
   public int fireTimer;
   /**
    * Tick at which checkStuck started timing; 0 means not timing.
    */
   public int spinStart;
   private int carClass;
   private boolean skidding;
   private int model;
   /**
    * Each level adds 10 percent to both pull values in getLowSpeedPull and getHighSpeedPull.
    */
   private int bonusLevel;
   private int brakeForce;
   private int steerRate;
   /**
    * Thrust added per update at or below lowSpeed; also the divisor in the turn damping, so it
    * must not be zero.
    */
   private int lowSpeedPull;
   private int highSpeedPull;
   private int lowSpeed;
   /**
    * Compared against squared speed from Main.squaredLength, not against plain speed.
    */
   private int topSpeed;
   private int grip;
   private int fullLockSpeed;
   public int maxBoosts;
   /**
    * True while boosting; otherwise it comes from hasSpoiler. When set, grip grows with speed in
    * updateMotion.
    */
   private boolean hasBoost;
   private int variant;
   public int armor;
   /**
    * Three quarters of the table value, computed as times 12 shifted right by 4; for example 20
    * gives 15.
    */
   public int repairRate;
   public int radius;
   private int accelStat;
   private int brakeStat;
   /**
    * Sets how hard this car shoves another in collideWith.
    */
   private int weight;
   /**
    * Course node chase drives toward; reset to node 0 by prepare for chasers.
    */
   private int targetIndex;
   /**
    * Counts collisions while chasing; past 5 the car backs off. Negative values count updates
    * spent reversing during that escape.
    */
   private int evadeCount;
   /**
    * Squared distance to targetIndex recorded at the last 25-frame progress check;
    * Integer.MAX_VALUE lets the next check always pass.
    */
   private int bestDist;
   /**
    * Node recorded at the last progress check; -1 means none yet.
    */
   private int lastIndex;
   /**
    * Bumps since the last applyMove; more than 10 stop the car, except type 6.
    */
   public int bumpCount;
   /**
    * Shared by every Drone. With Main.autoGas it keeps the player's throttle on without a held
    * key, until braking, reset or escapeIdle clears it.
    */
   public static boolean cruising;
   // The corners of the car lie this many degrees either side of its axis, one radius from its
   // centre: the probes ahead and the skid marks behind use the same 35 (Main.drawActorOverlay).
   public final int spread = 35;
   private long savedPos;
   private int state;

   /**
    * Any state other than 2 marks the object as timed. loadStats runs last, so every field it
    * reads, model included, has its value here; model is still at its default.
    */
   public Drone(Main main, int type, int state, int slot, int carClass) {
      super(main, type);
      if(state != 2) {
         this.timed = true;
      }

      this.carClass = carClass;
      this.slot = slot;
      this.heading = 0;
      this.state = state;
      this.velocity = 0L;
      this.loadStats();
   }

   /**
    * init calls advanceState, so a reset also leaves any recovery state; for example state 6
    * becomes 0, and then held keys and the cruise flag are cleared.
    */
   public final void reset(int angle) {
      this.coasting = false;
      this.collided = false;
      this.init(angle, 0);
      this.finishTime = 0;
      this.checkpointDistance = 0;
      if(this.state == 0) {
         Main.clearHeldKeys();
         cruising = false;
      }

   }

   public final void setup(int type, int state, int slot, int carClass) {
      this.type = type;
      this.state = state;
      this.slot = slot;
      this.carClass = carClass;
      this.loadStats();
   }

   /**
    * Maps recovery states back to driving: 6 and 9 go to 0; 7, 8 and 10 go to 1; 12 goes to 2.
    * State 11 goes to 8, which is itself a recovery state, so it takes two calls to reach 1. Any
    * other state is unchanged.
    */
   private final void advanceState() {
      if(this.state == 6) {
         this.state = 0;
      } else if(this.state == 7) {
         this.state = 1;
      } else if(this.state == 8) {
         this.state = 1;
      } else if(this.state == 9) {
         this.state = 0;
      } else if(this.state == 10) {
         this.state = 1;
      } else if(this.state == 11) {
         this.state = 8;
      } else if(this.state == 12) {
         this.state = 2;
      }

   }

   /**
    * Sends a driving state into a waiting state: 0 to 9, 1 to 10, 2 to 12 and 8 to 11. In states 9
    * to 14 dispatchState runs only checkIdle, so the car gets no input until it recovers.
    */
   private final void rotateState() {
      if(this.state == 8) {
         this.state = 11;
      } else if(this.state == 0) {
         this.state = 9;
      } else if(this.state == 1) {
         this.state = 10;
      } else if(this.state == 8) {
         this.state = 11;
      } else if(this.state == 2) {
         this.state = 12;
      }

   }

   /**
    * Entered when chase sees no progress. State 1 goes to 7 and 0 goes to 6; both keep driving
    * while checkIdle times out toward a relocation.
    */
   private final void fallbackState() {
      if(this.state == 1) {
         this.state = 7;
      } else if(this.state == 0) {
         this.state = 6;
      }

   }

   /**
    * Gives carClass and variant separated by a comma, for example "2,5".
    */
   public final String toString() {
      return "" + this.carClass + "," + this.variant;
   }

   public final void applyMove() {
      this.bumpCount = 0;
      // Saved before moving to nextPos, so drawSkidMarks can draw skid marks from the old position to
      // the new one.
      this.savedPos = this.position;
      this.updatePosition(this.nextPos);
      this.heading = this.headingTarget;
      this.steerOffset = 0;
   }

   /**
    * angle is in degrees and is shifted left by 2 into heading units. The velocity is set along
    * the new heading with the given speed, and every callers here passes 0. nextPos is set to
    * position so a pending move cannot carry over.
    */
   private void init(int angle, int speed) {
      this.advanceState();
      this.heading = normalizeAngle(angle << 2);
      this.headingTarget = this.heading;
      this.velocity = Main.makeRotationVector(this.heading >> 2, speed);
      this.nextPos = this.position;
      this.braking = false;
      this.spinStart = 0;
      this.fireTimer = 0;
      this.steerStep = 0;
      this.slowSince = 0;
      this.turnVel = 0;
      this.steerOffset = 0;
      this.thrust = 0;
      this.extraFriction = 0;
      this.reversing = false;
      this.collided = false;
      this.boostStart = 0;
      this.boosting = false;
   }

   /**
    * lapsLeft starts one below Main.lapCount, so a 3-lap race starts at 2. For chasers lastIndex
    * -1 makes the first progress check record a value instead of failing.
    */
   public final void prepare() {
      this.advanceState();
      if(this.checkpointsPassed == null) {
         this.checkpointsPassed = new boolean[Main.checkpointSlots];
      }

      this.lapsLeft = Main.lapCount - 1;
      Main.resetCheckpoints(this, true);
      this.boostsUsed = 0;
      if(this.state == 1) {
         this.targetIndex = 0;
         this.lastIndex = -1;
      }

   }

   public final int getLayer() {
      return 1;
   }

   // The car the view follows (Main.getViewCentre) carries a marker ahead of it.
   public final boolean isHighlighted() {
      // When the cycle index points to a filled racer slot, the test is against that racer;
      // otherwise it is against Main.player.
      return Main.racers != null && Main.cycleIndex < Main.actorCount && Main.racers[Main.cycleIndex] != null ? Main.racers[Main.cycleIndex] == this : Main.player == this;
   }

   public final boolean isPlayer() {
      return this.type == 0;
   }

   /**
    * While coasting, collect only slows the car through coastIfFar and ignores keys and nodes.
    */
   public final void startCoasting() {
      this.coasting = true;
      this.steerStep = 0;
   }

   /**
    * loadStats must run again because every bonus lookup depends on model and bonusLevel.
    */
   public final void assign(int model, int variant, int bonusLevel) {
      this.variant = variant;
      this.model = model;
      this.bonusLevel = bonusLevel;
      this.loadStats();
   }

   public final boolean outranks() {
      // A driver who has finished outranks a player who has not; of two who have, the earlier one.
      if(this.finishTime != 0) {
         if(Main.player.finishTime == 0) {
            return true;
         }

         if(Main.player.finishTime != 0) {
            if(this.finishTime < Main.player.finishTime) {
               return true;
            }

            return false;
         }
      }

      // With neither side settled by finish times, fewer laps left wins, then fewer checkpoints
      // left, then the smaller checkpointDistance. For example, with both on lapsLeft 1, 2
      // checkpoints left against the player's 3 gives true. If only the player has finished, the
      // test also falls through to here.
      if(this.lapsLeft < Main.player.lapsLeft) {
         return true;
      } else if(this.lapsLeft > Main.player.lapsLeft) {
         return false;
      } else if(this.checkpointsLeft < Main.player.checkpointsLeft) {
         return true;
      } else if(this.checkpointsLeft > Main.player.checkpointsLeft) {
         return false;
      } else {
         return this.checkpointDistance < Main.player.checkpointDistance;
      }
   }

   public final void draw() {
      if(this.type == 0) {
         // In state 6 the player car is drawn only while bit 7 of the tick value is clear, so it
         // blinks in runs of 128 tick counts.
         if(this.state != 6 || this.state == 6 && (currentTick() >> 7 & 1) == 0) {
            // quantizeSector picks one of 16 sprite frames, and the heading in degrees is passed
            // alongside it.
            Main.drawActor(this, quantizeSector(normalizeAngle(this.heading)), this.carClass, this.variant, normalizeAngle(this.heading) >> 2, true);
            this.drawSkidMarks();
         }
      } else if(this.type == 4) {
         Main.drawEntitySprite(this, 143, 0);
      } else if(this.type == 3) {
         Main.drawActor(this, quantizeSector(normalizeAngle(this.heading)), this.carClass, Main.getTableValue(13, this.slot - 5, 1), normalizeAngle(this.heading) >> 2, true);
      } else if((this.type == 2 || this.type == 1) && (this.state < 6 && this.state < 8 || this.state >= 6 && this.state <= 8 && (currentTick() >> 7 & 1) == 0)) {
         Main.drawActor(this, quantizeSector(normalizeAngle(this.heading)), this.carClass, this.variant, normalizeAngle(this.heading) >> 2, this.type != 7);
         if(this.type == 2 && isInView(this.getTileX(), this.getTileY(), 0)) {
            this.drawSkidMarks();
         }
      }

      if(this.boosting) {
         // While boosting, an object of type 19 is created at nextPos each time the car is drawn.
         MapObject.createAt(this.app, 19, this.nextPos);
      }

      // States 9 to 14 are the waiting states that rotateState enters.
      if(this.state >= 9 && this.state <= 14) {
         Main.drawActorSmoke(this);
      }

   }

   /**
    * Draws two trails behind the car, one radius out at spread degrees either side of the reversed
    * travel angle. Each trail runs from the current position back to savedPos. Nothing is drawn on
    * tiles 9, 11 and 12 or when the car did not move.
    */
   private final void drawSkidMarks() {
      if(this.skidding) {
         int tile = Main.getCellValue(this.getTileX(), this.getTileY());
         boolean marksGround = tile != 12 && tile != 11 && tile != 9;
         if(marksGround && this.savedPos != this.position) {
            int angle = this.currentHeading();
            long leftOffset = Main.makeRotationVector(angle + 180 + this.spread, this.radius);
            long rightOffset = Main.makeRotationVector(angle + 180 - this.spread, this.radius);
            Main.drawSpark(0, addPacked(this.position, leftOffset), addPacked(this.savedPos, leftOffset));
            Main.drawSpark(0, addPacked(this.position, rightOffset), addPacked(this.savedPos, rightOffset));
         }
      }

   }

   public final void updateCheckpointDistance() {
      // Skipped once finishTime is set, so a finished car keeps its last distance. It also needs
      // an active level and more than one actor.
      if(!this.isFrozen() && Main.activeLevel != -1 && Main.actorCount > 1 && this.finishTime == 0) {
         long ownPos = this.position;
         // Offsets from the end of the actor table by this drone's checkpointsLeft, so each drone measures
         // against a different actor.
         long otherPos = Main.checkpoints[(Main.checkpointCount + -this.checkpointsLeft) % Main.checkpointCount].position;
         this.checkpointDistance = Main.squaredLength(subPacked(ownPos, otherPos));
      }

   }

   private int currentHeading() {
      // Above a squared speed of 10 this returns the travel direction, as the negated velocity
      // angle passed through addAngles. Below that it falls back to heading in degrees, since a
      // near-zero vector gives no usable angle.
      return Main.squaredLength(this.velocity) > 10?Main.addAngles(0, -Main.vectorAngle(this.velocity)):normalizeAngle(this.heading) >> 2;
   }

   public final void updateMotion() {
      if(super.enabled) {
         int tileX = this.getTileX();
         int tileY = this.getTileY();
         // 4 means full grip and thrust. Tiles 12 and 13 give 3 and tile 11 gives 2, scaling
         // thrust and extraFriction by factor/4 and widening any steering by 4 - factor. For
         // example, on tile 11 a thrust of 300 becomes 150 and a steerStep of 10 becomes 12.
         byte terrainFactor = 4;
         int cell = Main.getCellValue(tileX, tileY);
         if(cell == 12 || cell == 13) {
            terrainFactor = 3;
         }

         if(cell == 11) {
            terrainFactor = 2;
         }

         if(terrainFactor != 4) {
            this.thrust *= terrainFactor;
            this.thrust >>= 2;
            this.extraFriction *= terrainFactor;
            this.extraFriction >>= 2;
            this.steerStep += Main.signOf(this.steerStep) * (4 - terrainFactor);
         }

         // Reaching the cell stored at entry 8 (the garage) while the places take visits selects
         // entry 8; leaving the garage (Main.closeShop) holds that off for a moment, so a car
         // left standing in the cell can drive off instead of going straight back in.
         if(Main.isInteractionReady() && this.isPlayer() && tileX == Main.menuActorX[8] && tileY == Main.menuActorY[8]) {
            Main.selectedActor = 8;
            Main.onActionKey();
         }

         this.updateVisibility(tileX, tileY);
         // Types 4, 1 and 3 skip all driving physics.
         if(this.type != 4 && this.type != 1 && this.type != 3) {
            this.updateCheckpointDistance();
            if(this.boosting && Main.frameNumber >= this.boostStart + 15) {
               this.resetBoost();
            }

            // A car with no velocity and no thrust or steering skips the update, so nextPos and
            // skidding keep their old values.
            if(this.velocity != 0L || this.steerOffset != 0 || this.steerStep != 0 || this.thrust != 0) {
               int moveAngle;
               // Thrust points along headingTarget plus a quarter of the current steerStep,
               // converted to degrees.
               if(this.steerStep != 0) {
                  moveAngle = Main.addAngles(this.headingTarget >> 2, this.steerStep >> 2);
               } else {
                  moveAngle = this.headingTarget >> 2;
               }

               this.turnVel += this.steerStep;
               this.headingTarget += this.turnVel;
               this.headingTarget += this.steerOffset;
               this.snappedHeading = (normalizeAngle(this.headingTarget) + 45) / 90 * 90;
               int travelAngle = this.currentHeading();
               // travelAngle is shifted left by 2 so both angles are in 1440-unit measure.
               int turnError = angleDiffWide(normalizeAngle(this.snappedHeading), travelAngle << 2);
               // While reversing, any error past half a turn wraps, so the heading takes the shorter
               // way; otherwise only errors past 680 wrap.
               if(this.reversing && turnError > 360 || turnError > 680) {
                  turnError -= 720;
               } else if(this.reversing && turnError < -360 || turnError < -680) {
                  turnError += 720;
               }

               // Moves headingTarget toward the travel direction by at most 4 units per update:
               // errors above 4 step by 4 and errors of 1 to 4 step by 1.
               if(turnError > 4) {
                  this.headingTarget -= 4;
               } else if(turnError > 0) {
                  --this.headingTarget;
               } else if(turnError < -4) {
                  this.headingTarget += 4;
               } else if(turnError < 0) {
                  ++this.headingTarget;
               }

               // A car facing more than 90 degrees away from its travel direction gets 100 extra
               // friction.
               int drift = angleDiff(normalizeAngle(this.headingTarget) >> 2, travelAngle);
               if(drift > 90 || drift < -90) {
                  this.extraFriction += 100;
               }

               if(this.thrust != 0) {
                  if(this.thrust != 100 + this.extraFriction) {
                     this.velocity = addPacked(this.velocity, Main.makeRotationVector(this.reversing?Main.addAngles(180, moveAngle):moveAngle, this.thrust));
                  }
               }

               // When thrust equals the total friction the two cancel, so both the thrust and
               // friction steps are skipped.
               if(this.thrust != 100 + this.extraFriction) {
                  // Friction: each component stops at zero instead of changing sign.
                  long friction = Main.makeRotationVector(-Main.vectorAngle(this.velocity), -(100 + this.extraFriction));
                  // For example, x velocity 60 with friction x -80 gives -20; the product with 60
                  // is not positive, so x is set to 0.
                  int newX = (int)(this.velocity >> 32) + (int)(friction >> 32);
                  int newY = (int)this.velocity + (int)friction;
                  if(newX * (int)(this.velocity >> 32) <= 0) {
                     newX = 0;
                  }

                  if(newY * (int)this.velocity <= 0) {
                     newY = 0;
                  }

                  this.velocity = (long)newX << 32 | (long)newY & 4294967295L;
               }

               int sideAngle = moveAngle + 90;
               int speed = Main.squaredLength(this.velocity);
               // Slip is the angle between travel and facing. sinScaled on it, scaled by the
               // square root of the squared speed, measures the sideways part of the velocity to
               // remove.
               int rawSlip = Main.addAngles(-Main.vectorAngle(this.velocity), -moveAngle);
               int slip = rawSlip >= 0?rawSlip:-rawSlip;
               if(this.velocity != 0L && slip != 0) {
                  int root = Main.fixedSqrt(speed);
                  int slipMagnitude = slip >= 0?slip:-slip;
                  if(slipMagnitude > 180) {
                     slip -= 360;
                  }

                  int grip = this.grip;
                  if(this.hasBoost) {
                     // With boost gear, grip is scaled by 1 + 0.5*speed/topSpeed in 4.12 fixed
                     // point; at speed equal to topSpeed that gives 1.5 times grip.
                     grip = Main.fixedMultiply(grip, 4096 + Main.fixedMultiply(Main.fixedDivide(speed, this.topSpeed), Main.fixedDivideInt(50, 100)));
                  }

                  if(terrainFactor != 4) {
                     grip *= terrainFactor;
                     grip >>= 2;
                  }

                  int correction = Main.sinScaled(slip, root);
                  // grip caps how much sideways velocity one update can remove; a larger slip
                  // keeps the remainder, which is what lets the car slide.
                  correction = Main.clampInt(correction, -grip, grip);
                  this.velocity = addPacked(this.velocity, Main.makeRotationVector(sideAngle + 180, correction));
               }

               // Turn damping runs from steerRate at zero strafe up to maxSpeed when thrust
               // equals lowSpeedPull; lowSpeedPull must not be zero.
               int damping = this.steerRate + (this.maxSpeed() - this.steerRate) * this.thrust / this.lowSpeedPull;
               // turnVel moves toward zero by damping and snaps to zero when smaller. For example,
               // with damping 3, 7 becomes 4 and -2 becomes 0.
               this.turnVel = (this.turnVel >= 0?this.turnVel:-this.turnVel) < damping?0:(this.turnVel < 0?this.turnVel + damping:this.turnVel - damping);
               // nextPos holds the intended next position; collision probes test it before it is
               // applied.
               this.nextPos = speed >= 1?addPacked(this.position, this.velocity):this.position;
               boolean skidding;
               // A blocked move is undone by onCollision and never leaves skid marks.
               if(this.handleBlocked(tileX, tileY)) {
                  this.onCollision();
                  skidding = false;
               } else {
                  this.collided = false;
                  int absSlip = slip >= 0?slip:-slip;
                  // Skid marks appear on side slip between 45 and 135 degrees, or on hard throttle
                  // at low speed, or while braking.
                  skidding = !this.reversing && absSlip > 45 && absSlip < 135 || speed < this.topSpeed / 3 && this.thrust >= this.lowSpeedPull || this.braking;
               }

               this.skidding = skidding;
            }
         }
      }
   }

   /**
    * Cells outside the map and tiles 14, 15, 16 and 18 are not hits. Other tiles from 2 to 19 are
    * knocked through Main.knockItem, with a quarter of the velocity as push for tile 19, and an
    * object of type 13 is created at the cell. probe ignores the return value.
    */
   private final boolean hitTile(int cellX, int cellY) {
      if(cellX >= 0 && cellX < Main.mapWidth && cellY >= 0 && cellY < Main.gridHeight) {
         byte tile = Main.getCellValue(cellX, cellY);
         if(tile == 14) {
            return false;
         } else if(tile != 18 && tile != 16 && tile != 15) {
            if(tile >= 2 && tile <= 19) {
               long push = 0L;
               if(tile == 19) {
                  push = (long)((int)(this.velocity >> 32) / 4) << 32 | (long)((int)this.velocity / 4) & 4294967295L;
               }

               Main.knockItem(cellX, cellY, push);
               MapObject.createAt(this.app, 13, Main.packPosition(cellX, cellY));
               return true;
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Tests the cell one radius from pos in the direction angle. When it is a wall, the velocity
    * component along the dominant axis is kept and the other is negated, with a spin of 100
    * heading units. For example, (300, -100) becomes (300, 100) with spin -100, then is scaled by
    * 4/5 to (240, 80).
    */
   private final boolean probe(int angle, long pos, boolean retry) {
      int cellX = Main.worldToCell((int)(pos >> 32) + Main.sinScaled(angle + 90, this.radius));
      int cellY = Main.worldToCell((int)pos - Main.sinScaled(angle, this.radius));
      this.hitTile(cellX, cellY);
      int tile = Main.getCellValue(cellX, cellY);
      boolean blocked = isWallTile(tile);
      if(!retry && blocked) {
         int velX = (int)(this.velocity >> 32);
         int velY = (int)this.velocity;
         int absX = velX;
         absX = absX < 0?-absX:absX;
         int absY = velY;
         absY = absY < 0?-absY:absY;
         int spin = 0;
         if(absX > absY) {
            this.velocity = (long)velX << 32 | (long)(-velY) & 4294967295L;
            spin = 100;
         } else {
            this.velocity = (long)(-velX) << 32 | (long)velY & 4294967295L;
            spin = -100;
         }

         spin *= Main.signOf(velX * velY);
         this.heading += spin;
         this.velocity = Main.scaleVector(this.velocity, Main.fixedDivideInt(4, 5));
         int bounceAngle = this.currentHeading();
         // retry is true on these inner probes, so a bounce never recurses more than one level.
         if(this.probe(bounceAngle, pos, true) || this.probe(bounceAngle - this.spread, pos, true) || this.probe(bounceAngle + this.spread, pos, true)) {
            int bounceX = (int)(this.velocity >> 32);
            int bounceY = (int)this.velocity;
            // If the bounced direction is still blocked, the other component is negated too, and
            // the heading moves back by twice the spin, ending at -spin overall.
            if(absX > absY) {
               this.velocity = (long)(-bounceX) << 32 | (long)bounceY & 4294967295L;
            } else {
               this.velocity = (long)bounceX << 32 | (long)(-bounceY) & 4294967295L;
            }

            this.heading -= spin << 1;
         }
      }

      if(blocked) {
         MapObject.createAt(this.app, 13, pos);
      }

      return blocked;
   }

   /**
    * Probes the centre of the nose and both corners at nextPos and stops at the first wall. If
    * none is hit, the current tile is checked: tile 9, and tile 0 outside states 9 to 14, stop the
    * car on tile 9 and send it into a waiting state. Tiles 42 and 59, and tile 0, relocate it
    * through tryRecover.
    */
   private boolean handleBlocked(int tileX, int tileY) {
      int angle = this.currentHeading();
      if(this.probe(angle, this.nextPos, false)) {
         return true;
      } else if(this.probe(angle - this.spread, this.nextPos, false)) {
         return true;
      } else if(this.probe(angle + this.spread, this.nextPos, false)) {
         return true;
      } else {
         int tile = Main.getCellValue(tileX, tileY);
         if((tile == 9 || tile == 0) && (this.state < 9 || this.state > 14) || tile == 42 || tile == 59) {
            if(tile == 9) {
               this.init(this.heading >> 2, 0);
               this.rotateState();
               return false;
            }

            this.tryRecover();
         }

         return false;
      }
   }

   private int computeRadius() {
      // The mean of accelStat and brakeStat divided by 2, times 0.92 in 4.12 fixed point. For
      // example, a sum of 40960 gives 10240, then about 9420.
      return Main.fixedMultiply(Main.fixedDivide(this.accelStat + this.brakeStat, 4 << 12), Main.fixedDivideInt(92, 100));
   }

   public final boolean collideWith(Drone other) {
      int reach = this.radius + other.radius;
      long ownPos = this.nextPos;
      long otherPos = other.nextPos;
      int distance = Main.squaredLength(subPacked(ownPos, otherPos));
      // reach is squared to match the squared distance from squaredLength.
      reach = Main.fixedMultiply(reach, reach);
      if(distance < reach) {
         // tryAvoid handles the menu case, where touching a menu actor selects it and no shove
         // happens.
         if(this.tryAvoid(other)) {
            return true;
         } else {
            ownPos = this.nextPos;
            otherPos = other.nextPos;
            int pushAngle = -Main.vectorAngle(subPacked(ownPos, otherPos));
            long oldVelocity = this.velocity;
            // This car always gets 7500 along the line away from the other car, whatever the
            // weights. The other gets 7500 times its own weight over the mean weight. For example,
            // weights 10 and 30 give the other 7500 * 30 / 20 = 11250. The two weights must sum to
            // at least 2, or the divisor is zero.
            long impulse = Main.makeRotationVector(pushAngle, 7500);
            this.velocity = addPacked(oldVelocity, impulse);
            oldVelocity = other.velocity;
            impulse = Main.makeRotationVector(pushAngle + 180, 7500 * other.weight / (this.weight + other.weight >> 1));
            other.velocity = addPacked(oldVelocity, impulse);
            MapObject.createAt(this.app, 13, this.nextPos);
            MapObject.createAt(this.app, 13, other.nextPos);
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Maps a 1440-unit angle into 16 sectors, offset by 45 units so each sector is centred on its
    * direction. For example, 1400 becomes 5, which is sector 0, and 90 becomes 135, which is
    * sector 1.
    */
   private static int quantizeSector(int angle) {
      int shifted = (angle + 45) % 1440;
      return (shifted << 4) / 1440;
   }

   /**
    * Loops by whole turns, so values many turns out of range take proportionally longer.
    */
   public static int normalizeAngle(int angle) {
      while(angle < 0) {
         angle += 1440;
      }

      while(angle >= 1440) {
         angle -= 1440;
      }

      return angle;
   }

   /**
    * The cell and direction findOpening uses when it relocates this car.
    */
   public final void setTargetCell(int x, int y, int dir) {
      this.targetX = x;
      this.targetY = y;
      this.targetDir = dir;
   }

   /**
    * Tiles 0, 3 to 8 and 35 to 41 block movement; every other value is passable.
    */
   private static boolean isWallTile(int tile) {
      boolean result = true;
      if(tile != 0 && (tile < 3 || tile > 8) && (tile < 35 || tile > 41)) {
         result = false;
      }

      return result;
   }

   public final void onCollision() {
      ++this.bumpCount;
      // The bump counter is cleared by applyMove, so only more than 10 bumps in one move stop the
      // car.
      if(this.type != 6 && this.bumpCount > 10) {
         this.velocity = 0L;
         this.steerOffset = 0;
      }

      this.collided = true;
      // Reverting nextPos and headingTarget makes the next applyMove leave position and heading
      // unchanged.
      this.nextPos = this.position;
      this.headingTarget = this.heading;
   }

   private boolean tryAvoid(Drone other) {
      // Applies only in game with no active level (activeLevel -1), when the player touches a menu
      // actor. It selects that actor, halts the player with brakeForce friction and fires the
      // action key. True tells collideWith to skip the shove.
      if(Main.isInteractionReady() && Main.inGame && Main.activeLevel == -1 && (this.isPlayer() && Main.isMenuActor(other) || other.isPlayer() && Main.isMenuActor(this))) {
         Main.selectedActor = this.isPlayer()?other.slot:this.slot;
         Main.player.thrust = 0;
         Main.player.extraFriction = this.brakeForce;
         Main.player.velocity = 0L;
         Main.player.onCollision();
         Main.clearHeldKeys();
         Main.onActionKey();
         return true;
      } else {
         return false;
      }
   }

   public final void collect() {
      this.dispatchState(this.state);
   }

   private void dispatchState(int mode) {
      // States 2 to 5 get no input, and states 9 to 14 only wait for checkIdle.
      switch(mode) {
      case 0:
         this.behaveDefault();
         break;
      case 1:
         this.chase();
         break;
      case 2:
      case 3:
      case 4:
      case 5:
         break;
      case 6:
         this.behaveDefault();
         this.checkIdle();
         break;
      case 7:
         this.chase();
         this.checkIdle();
         break;
      case 8:
         this.chase();
         this.checkStuck();
         break;
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
         this.checkIdle();
      }

   }

   public final void advanceMode() {
      // State 10 goes to 11; every other state goes to 8.
      if(this.state == 10) {
         this.state = 11;
      } else {
         this.state = 8;
      }

   }

   public final int getCollectInterval() {
      return 0;
   }

   public final boolean isSolid() {
      return false;
   }

   /**
    * After 1000 ticks the racer is removed through Main.removeRacer and the state moves on; from
    * state 8 that is 1.
    */
   private final void checkStuck() {
      if(this.spinStart == 0) {
         this.spinStart = currentTick();
      } else if(currentTick() > this.spinStart + 1000) {
         this.spinStart = 0;
         Main.removeRacer(this, this.variant);
         this.advanceState();
      }

   }

   private final void checkIdle() {
      // escapeIdle runs on every call after 1000 ticks until a relocation succeeds, because only
      // tryRecover clears fireTimer.
      if(this.fireTimer == 0) {
         this.fireTimer = currentTick();
      } else if(currentTick() > this.fireTimer + 1000) {
         this.escapeIdle();
      }

   }

   private void escapeIdle() {
      if(this.type == 0) {
         // An idle player also loses cruise control.
         cruising = false;
      }

      this.tryRecover();
   }

   private final void tryRecover() {
      // On success the state returns toward driving and any boost is cancelled. Chasers get
      // bestDist reset so their next progress check cannot fail at once.
      if(this.findOpening()) {
         this.fireTimer = 0;
         this.advanceState();
         this.resetBoost();
         this.updateCheckpointDistance();
         if(this.state == 1 || this.state == 8) {
            this.bestDist = Integer.MAX_VALUE;
         }
      }

   }

   /**
    * Scores a branch by the angle between the way to its node and the way to the first enabled
    * racer, in table order, within farRange. A larger angle means the branch leads away from that
    * racer. With no racer near, the score is 1073741823 plus a random 0 to 31, so open branches
    * win and ties break at random.
    */
   private final int scoreTarget(int choice) {
      int node = Main.getNodeLink(currentCourse(), this.targetIndex, choice);
      int nodeX = Main.getNodeX(currentCourse(), node);
      int nodeY = Main.getNodeY(currentCourse(), node);
      long nodePos = Main.packPosition(nodeX, nodeY);
      long toNode = subPacked(nodePos, this.position);

      for(int index = 0; index < Main.actorCount + 0; ++index) {
         MapObject other = Main.racers[index];
         if(other != this && other.enabled) {
            long toOther = subPacked(other.position, this.position);
            if(Main.squaredLength(toOther) <= farRange) {
               int angle = angleDiff(Main.vectorAngle(toNode), Main.vectorAngle(toOther));
               return angle < 0?-angle:angle;
            }
         }
      }

      return 1073741823 + Main.randomBelow(32);
   }

   /**
    * A node with no links leads to node 0, and one with a single link is taken directly. Otherwise
    * the highest-scoring branch wins; the first one wins ties of equal score.
    */
   private final int pickTarget() {
      int count = Main.getNodeLinkCount(currentCourse(), this.targetIndex);
      if(count == 0) {
         return 0;
      } else if(count == 1) {
         return Main.getNodeLink(currentCourse(), this.targetIndex, 0);
      } else {
         boolean crowded = false;
         int bestScore = 0;
         int bestChoice = 0;

         for(int choice = 0; choice < count; ++choice) {
            int score = this.scoreTarget(choice);
            if(score > bestScore) {
               bestChoice = choice;
               bestScore = score;
            }

            // Angle scores are at most 180, so any score of 360 or less means another racer is
            // near.
            if(score <= 360) {
               crowded = true;
            }
         }

         // A crowded choice gives a 10 percent chance to try a boost, if one is left and none is
         // running.
         if(crowded && this.maxBoosts > this.boostsUsed && !this.boosting && bestScore > 5 && Main.randomBelow(100) < 10) {
            int nodeX = Main.getNodeX(currentCourse(), this.targetIndex);
            int nodeY = Main.getNodeY(currentCourse(), this.targetIndex);
            long nodePos = Main.packPosition(nodeX, nodeY);
            int angleGap = 360 - normalizeAngle(this.heading) >> 2 - Main.vectorAngle(subPacked(nodePos, this.position));
            if(angleGap < 15) {
               this.activateBoost();
            }
         }

         return Main.getNodeLink(currentCourse(), this.targetIndex, bestChoice);
      }
   }

   private static int currentCourse() {
      return Main.trackIndex;
   }

   /**
    * Mean of two degree angles taking the short way round. For example, 350 and 10 give base 360
    * and extra 360, so the mean is 360, which wraps to 0; 10 and 30 give 20.
    */
   private static int averageAngle(int first, int second) {
      int base;
      int extra;
      if(first > 180 && second < first + 180 - 360) {
         base = first + second;
         extra = 360;
      } else if(second > 180 && first < second + 180 - 360) {
         base = second + first;
         extra = 360;
      } else {
         base = first;
         extra = second;
      }

      int mean;
      if((mean = base + extra >> 1) >= 360) {
         mean -= 360;
      }

      return mean;
   }

   /**
    * Signed difference from from to to in degrees, wrapped into the shorter turn. For example, 350
    * to 10 gives 20, and 10 to 350 gives -20.
    */
   private static int angleDiff(int from, int to) {
      int diff;
      if(from > 180 && to < from - 180) {
         diff = 360 - from + to;
      } else if(to > 180 && from < to - 180) {
         diff = -(360 - to + from);
      } else {
         diff = to - from;
      }

      return diff;
   }

   /**
    * The same wrapped difference as angleDiff, in 1440-unit measure.
    */
   private static int angleDiffWide(int from, int to) {
      int diff;
      if(from > 720 && to < from - 720) {
         diff = 1440 - from + to;
      } else if(to > 720 && from < to - 720) {
         diff = -(1440 - to + from);
      } else {
         diff = to - from;
      }

      return diff;
   }

   public final void resetState() {
      this.fallbackState();
   }

   /**
    * Tries the target cell first, then offsets of 2, 4, 6 and 8 cells in order: +x, -x, +y, -y,
    * then both diagonals +x+y and -x-y. The first free cell wins. The other two diagonals are not
    * tried.
    */
   private final boolean findOpening() {
      if(this.isFree(this.targetX, this.targetY, this)) {
         this.moveTo(this.targetX, this.targetY, Main.getRotation(this.targetDir));
         return true;
      } else {
         for(int step = 2; step <= 8; step += 2) {
            if(this.isFree(this.targetX + step, this.targetY, this)) {
               this.moveTo(this.targetX + step, this.targetY, Main.getRotation(this.targetDir));
               return true;
            }

            if(this.isFree(this.targetX - step, this.targetY, this)) {
               this.moveTo(this.targetX - step, this.targetY, Main.getRotation(this.targetDir));
               return true;
            }

            if(this.isFree(this.targetX, this.targetY + step, this)) {
               this.moveTo(this.targetX, this.targetY + step, Main.getRotation(this.targetDir));
               return true;
            }

            if(this.isFree(this.targetX, this.targetY - step, this)) {
               this.moveTo(this.targetX, this.targetY - step, Main.getRotation(this.targetDir));
               return true;
            }

            if(this.isFree(this.targetX + step, this.targetY + step, this)) {
               this.moveTo(this.targetX + step, this.targetY + step, Main.getRotation(this.targetDir));
               return true;
            }

            if(this.isFree(this.targetX - step, this.targetY - step, this)) {
               this.moveTo(this.targetX - step, this.targetY - step, Main.getRotation(this.targetDir));
               return true;
            }
         }

         return false;
      }
   }

   /**
    * The 3 by 3 block around the cell must hold no wall tile and no tile from 2 to 19 before
    * Main.isTileFree is asked.
    */
   private final boolean isFree(int cellX, int cellY, Drone drone) {
      for(int x = cellX - 1; x <= cellX + 1; ++x) {
         for(int y = cellY - 1; y <= cellY + 1; ++y) {
            if(isWallTile(Main.getCellValue(x, y))) {
               return false;
            }

            byte tile = Main.getCellValue(x, y);
            if(tile >= 2 && tile <= 19) {
               return false;
            }
         }
      }

      return Main.isTileFree(cellX, cellY, drone, true);
   }

   /**
    * Places the car on the cell with zero speed. If it is the racer the view follows, held keys
    * are cleared and the view is centred again.
    */
   private final void moveTo(int cellX, int cellY, int angle) {
      this.updatePosition(Main.packPosition(cellX, cellY));
      this.init(angle, 0);
      if(Main.racers[Main.cycleIndex] == this) {
         Main.clearHeldKeys();
         Main.getViewCentre();
      }

   }

   /**
    * Every 25 frames the car must be closer to its node than at the last check or have a new node;
    * otherwise fallbackState starts the idle timer. Facing blends three parts heading with one
    * part travel direction and is steered toward the node, with a dead zone of 5 degrees.
    */
   private final void chase() {
      boolean frozen = this.isFrozen();
      int speed = Main.squaredLength(this.velocity);
      if(this.coasting) {
         this.coastIfFar(speed);
      } else {
         int nodeX = Main.getNodeX(currentCourse(), this.targetIndex);
         int nodeY = Main.getNodeY(currentCourse(), this.targetIndex);
         long nodePos = Main.packPosition(nodeX, nodeY);
         long toNode = subPacked(nodePos, this.position);
         int distance = Main.squaredLength(toNode);
         if(!frozen && Main.frameNumber % 25 == 0) {
            if(this.targetIndex == this.lastIndex && distance >= this.bestDist) {
               this.fallbackState();
               return;
            }

            this.lastIndex = this.targetIndex;
            this.bestDist = distance;
         }

         if(!frozen && distance <= nearRange) {
            this.targetIndex = this.pickTarget();
            nodeX = Main.getNodeX(currentCourse(), this.targetIndex);
            nodeY = Main.getNodeY(currentCourse(), this.targetIndex);
            nodePos = Main.packPosition(nodeX, nodeY);
            toNode = subPacked(nodePos, this.position);
         }

         boolean slow = false;
         // Slow means squared speed at or below 500*500 in fixed point; slowSince holds the first
         // tick at which this was true.
         if(speed <= Main.fixedMultiply(500, 500)) {
            slow = true;
            if(this.slowSince == 0) {
               this.slowSince = currentTick();
            }
         }

         // Heading runs opposite to Main.vectorAngle, so it is flipped into that measure before
         // the two are compared.
         int facing = 360 - (normalizeAngle(this.heading) >> 2);
         this.thrust = 100;
         this.extraFriction = 0;
         this.braking = false;
         facing = averageAngle(facing, averageAngle(facing, Main.vectorAngle(this.velocity)));
         int targetAngle = Main.vectorAngle(toNode);
         int turn = angleDiff(facing, targetAngle);
         if(this.collided && this.evadeCount >= 0) {
            ++this.evadeCount;
         }

         if(this.evadeCount <= 5 && this.evadeCount >= 0) {
            if(this.boosting) {
               this.accelerate(speed, slow);
            } else {
               int absTurn = turn < 0?-turn:turn;
               if(absTurn > 10 && speed > 25000) {
                  // The car brakes only when turning more than 20 degrees at half topSpeed or
                  // more; between 10 and 20 degrees, or when slower, it just coasts.
                  if(absTurn > 20 && speed >= this.topSpeed >> 1) {
                     this.decelerate(speed, slow);
                  } else {
                     this.braking = false;
                     this.extraFriction = 0;
                     this.slowSince = 0;
                  }
               } else {
                  this.accelerate(speed, slow);
               }
            }

            if(turn < -5) {
               this.steerRight(speed);
            } else if(turn > 5) {
               this.steerLeft(speed);
            } else {
               this.steerStep = 0;
            }
         } else if(!this.reversing) {
            this.decelerate(speed, slow);
         } else {
            this.decelerate(speed, slow);
            this.steerStep = 0;
            if(this.evadeCount >= 0) {
               this.evadeCount = -1;
            } else {
               --this.evadeCount;
            }

            if(this.evadeCount <= -3 && this.evadeCount > -5 && this.collided) {
               this.steerRight(speed);
            }

            if(this.evadeCount <= -5 && this.collided) {
               this.steerLeft(speed);
            }

            if(this.evadeCount <= -8) {
               this.accelerate(speed, slow);
               if(!this.reversing) {
                  this.evadeCount = 0;
               }
            }
         }
      }

   }

   /**
    * Forward pull falls in bands: lowSpeedPull up to lowSpeed, highSpeedPull up to four times
    * lowSpeed, half of highSpeedPull above that, and none at topSpeed. While reversing, a slow car
    * that is not braking, or has been slow for over 600 ticks, switches to forward; otherwise it
    * brakes.
    */
   private void accelerate(int speed, boolean slow) {
      if(!this.reversing) {
         if(speed < this.topSpeed) {
            if(speed <= this.lowSpeed) {
               this.thrust += this.lowSpeedPull;
            } else if(speed <= this.lowSpeed << 2) {
               this.thrust += this.highSpeedPull;
            } else {
               this.thrust += this.highSpeedPull >> 1;
            }
         }
      } else if(slow && (this.extraFriction == 0 || currentTick() - this.slowSince > 600)) {
         this.reversing = false;
         this.extraFriction = 0;
         this.slowSince = 0;
      } else {
         this.braking = true;
         this.extraFriction = this.brakeForce;
      }

   }

   /**
    * The mirror of accelerate. Reverse thrust is three quarters of the pull and is only applied
    * below half topSpeed.
    */
   private final void decelerate(int speed, boolean slow) {
      if(this.reversing) {
         if(speed < this.topSpeed >> 1) {
            if(speed <= this.lowSpeed) {
               this.thrust += this.lowSpeedPull * 3 >> 2;
            } else {
               this.thrust += this.highSpeedPull * 3 >> 2;
            }
         }
      } else if(slow && (this.extraFriction == 0 || currentTick() - this.slowSince > 600) && !this.isFrozen()) {
         this.reversing = true;
         this.extraFriction = 0;
         this.slowSince = 0;
      } else {
         this.braking = true;
         this.extraFriction = this.brakeForce;
      }

   }

   private final void steerLeft(int speed) {
      // steerRate is negated so a left turn decreases headingTarget.
      int rate = -this.steerRate;
      // Steering scales with speed up to fullLockSpeed, so slow units turn less, except when collided
      // below speed 500, where full rate is used. fullLockSpeed must not be zero.
      this.steerStep = speed < 500 && this.collided?rate:rate * Main.minInt(this.fullLockSpeed, speed) / this.fullLockSpeed;
      this.thrust += 200;
   }

   private final void steerRight(int speed) {
      int rate = this.steerRate;
      this.steerStep = speed < 500 && this.collided?rate:rate * Main.minInt(this.fullLockSpeed, speed) / this.fullLockSpeed;
      this.thrust += 200;
   }

   private final void coastIfFar(int speed) {
      // Brakes against the current direction of travel until the squared speed falls to 2000.
      if(speed > 2000) {
         if(!this.reversing) {
            this.decelerate(speed, false);
         } else {
            this.accelerate(speed, false);
         }
      }

   }

   private final void behaveDefault() {
      int speed = Main.squaredLength(this.velocity);
      if(this.coasting) {
         this.coastIfFar(speed);
      } else {
         // Key bits: 1 accelerates, 2 steers left, 4 brakes and 8 steers right. The listed
         // digit-key edges do the same, and some keys, such as 49, 51, 55 and 57, both steer and
         // throttle.
         int keys = Main.getHeldActionKey();
         boolean slow = false;
         if(speed <= Main.fixedMultiply(500, 500)) {
            slow = true;
            if(this.slowSince == 0) {
               this.slowSince = currentTick();
            }
         }

         this.thrust = 100;
         this.extraFriction = 0;
         this.braking = false;
         if(Main.isKeyPressedEdge(42)) {
            this.activateBoost();
         }

         boolean throttled = false;
         // Key bit 4 or digit keys 7, 8, 9 brake; with autoGas set, braking cancels cruise.
         if((keys & 4) != 0 || Main.isKeyPressedEdge(55) || Main.isKeyPressedEdge(56) || Main.isKeyPressedEdge(57)) {
            this.decelerate(speed, slow);
            throttled = true;
            if(Main.autoGas) {
               cruising = false;
            }
         }

         if(Main.autoGas && cruising || this.boosting || (keys & 1) != 0 || Main.isKeyPressedEdge(49) || Main.isKeyPressedEdge(50) || Main.isKeyPressedEdge(51) || Main.isKeyPressedEdge(53)) {
            this.accelerate(speed, slow);
            throttled = true;
            if(Main.autoGas) {
               cruising = true;
            }
         }

         // With no throttle input, braking stops and the slow timer restarts.
         if(!throttled) {
            this.braking = false;
            this.extraFriction = 0;
            this.slowSince = 0;
         }

         boolean steered = false;
         if((keys & 2) != 0 || Main.isKeyPressedEdge(51) || Main.isKeyPressedEdge(54) || Main.isKeyPressedEdge(57)) {
            // While reversing the steering is swapped, so the key turns the car the way the player
            // expects.
            if(this.reversing) {
               this.steerRight(speed);
            } else {
               this.steerLeft(speed);
            }

            steered = true;
         }

         if((keys & 8) != 0 || Main.isKeyPressedEdge(49) || Main.isKeyPressedEdge(52) || Main.isKeyPressedEdge(55)) {
            if(this.reversing) {
               this.steerLeft(speed);
            } else {
               this.steerRight(speed);
            }

            steered = true;
         }

         if(!steered) {
            this.steerStep = 0;
         }
      }

   }

   private static int getBonus(int carClass) {
      return SPEED_TABLE[Main.minInt(3, carClass)];
   }

   private void activateBoost() {
      // Boosting needs an active level, no running boost and boosts left. For example,
      // lowSpeedPull 200 on class 2 becomes 300, and topSpeed rises by a fifth. resetBoost
      // rebuilds the values from the tables rather than dividing them back.
      if(Main.activeLevel != -1 && !this.boosting && this.boostsUsed < this.maxBoosts) {
         this.boosting = true;
         this.boostStart = Main.frameNumber;
         ++this.boostsUsed;
         this.hasBoost = true;
         this.lowSpeedPull = this.lowSpeedPull * (100 + getBonus(this.carClass)) / 100;
         this.highSpeedPull = this.highSpeedPull * (100 + getBonus(this.carClass)) / 100;
         this.topSpeed = this.topSpeed * 120 / 100;
      }

   }

   private final void resetBoost() {
      // Recomputes the base values, which also drops any boost multipliers.
      this.hasBoost = this.hasSpoiler();
      this.lowSpeedPull = this.getLowSpeedPull();
      this.highSpeedPull = this.getHighSpeedPull();
      this.topSpeed = this.getTopSpeed();
      this.boostStart = 0;
      this.boosting = false;
   }

   private final int maxSpeed() {
      // Only used by the damping in updateMotion, where it makes damping fall by thrust /
      // lowSpeedPull. For example, steerRate 40, thrust 100 and lowSpeedPull 200 give 40 - 0 = 40.
      return this.steerRate - 1;
   }

   /**
    * carClass must be set before the table 10 reads; for the player it comes from game or row data,
    * and for other types except 1, 3 and 7 it comes from the model.
    */
   public final void loadStats() {
      if(this.isPlayer()) {
         this.carClass = Main.inGame?Main.currentUnit:Main.quickModelClass();
      } else if(this.type != 3 && this.type != 1 && this.type != 7) {
         this.carClass = Main.canonicalClass(Main.getTableValue(16, this.model, 0));
      }

      // Every stat below depends on carClass, so it must come first. radius needs accelStat and
      // brakeStat, so it must follow them.
      this.brakeForce = this.getBrakeForce();
      this.steerRate = Main.getTableValue(10, this.carClass, 5);
      this.lowSpeedPull = this.getLowSpeedPull();
      this.highSpeedPull = this.getHighSpeedPull();
      this.lowSpeed = this.getLowSpeed();
      this.topSpeed = this.getTopSpeed();
      this.grip = this.getGrip();
      this.fullLockSpeed = Main.getTableValue(10, this.carClass, 6);
      this.weight = Main.getTableValue(10, this.carClass, 7);
      this.maxBoosts = this.getMaxBoosts();
      this.hasBoost = this.hasSpoiler();
      // For non-players getColor returns the current variant, so assign's variant survives.
      this.variant = this.getColor();
      this.accelStat = this.getAccel();
      this.brakeStat = this.getBrake();
      this.radius = this.computeRadius();
      this.armor = this.getArmor();
      this.repairRate = this.getRepair() * 12 >> 4;
   }

   /**
    * Always false, so the frozen checks in chase, decelerate and updateCheckpointDistance never
    * block.
    */
   private static boolean isFrozen() {
      return false;
   }

   private final int getAccel() {
      return Main.getTableValue(10, this.carClass, 3);
   }

   private final int getBrake() {
      return Main.getTableValue(10, this.carClass, 4);
   }

   private final int getArmor() {
      return Main.getTableValue(10, this.carClass, 15);
   }

   private final int getRepair() {
      return Main.getTableValue(10, this.carClass, 14);
   }

   private final int getColor() {
      // Players take the colour from the current unit in game, or from the quick model otherwise.
      return this.isPlayer()?(Main.inGame?Main.currentUnitByte(7):Main.quickModelColor()):this.variant;
   }

   private final int scaleBonus(int index, int factor) {
      // Upgrade level times factor. Players read the current unit byte in game, or the quick model
      // otherwise; other cars read table 16 at column index + 1 of their model row.
      return this.isPlayer()?(Main.inGame?Main.currentUnitByte(index) * factor:Main.quickModelUpgrade(index) * factor):Main.getTableValue(16, this.model, index + 1) * factor;
   }

   private final boolean hasSpoiler() {
      return this.isPlayer()?(Main.inGame?Main.currentUnitByte(3) > 0:Main.quickModelUpgrade(3) > 0):Main.getTableValue(16, this.model, 4) > 0;
   }

   private final int getMaxBoosts() {
      return this.isPlayer()?(Main.inGame?Main.currentUnitByte(2):Main.quickModelUpgrade(2)):Main.getTableValue(16, this.model, 3);
   }

   private final int getBrakeForce() {
      // For example, base 100 with level 1 in upgrade 5 and level 2 in upgrade 4 gives 100 * 180 /
      // 100 = 180.
      return Main.getTableValue(10, this.carClass, 9) * (100 + this.scaleBonus(5, 40) + this.scaleBonus(4, 20)) / 100;
   }

   private final int getLowSpeedPull() {
      // For example, base 200, bonusLevel 1, upgrade 0 level 2 and upgrade 1 level 1 give 200 *
      // 140 / 100 = 280.
      return Main.getTableValue(10, this.carClass, 12) * (100 + this.bonusLevel * 10 + this.scaleBonus(0, 10) + this.scaleBonus(1, 10)) / 100;
   }

   private final int getHighSpeedPull() {
      return Main.getTableValue(10, this.carClass, 13) * (100 + this.bonusLevel * 10 + this.scaleBonus(0, 10) + this.scaleBonus(1, 10)) / 100;
   }

   private final int getLowSpeed() {
      return Main.getTableValue(10, this.carClass, 11) * (100 + this.scaleBonus(1, 10)) / 100;
   }

   private final int getTopSpeed() {
      // Each level of upgrade 0 adds 5 percent to topSpeed; getLowSpeed adds 10 percent per level
      // of upgrade 1.
      return Main.getTableValue(10, this.carClass, 10) * (100 + this.scaleBonus(0, 5)) / 100;
   }

   private final int getGrip() {
      // Each level of upgrade 4 adds 15 percent grip; the same upgrade also raises brakeForce.
      return Main.getTableValue(10, this.carClass, 8) * (100 + this.scaleBonus(4, 15)) / 100;
   }

   // Packed vectors hold x in the high and y in the low 32 bits; each half is added on its own, without carry.
   private static long addPacked(long first, long second) {
      return (long)((int)(first >> 32) + (int)(second >> 32)) << 32 | (long)((int)first + (int)second) & 4294967295L;
   }

   // Component-wise difference of two packed vectors.
   private static long subPacked(long first, long second) {
      return (long)((int)(first >> 32) - (int)(second >> 32)) << 32 | (long)((int)first - (int)second) & 4294967295L;
   }
}
