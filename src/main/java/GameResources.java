/*
 * Loads the game's images once and turns them into shared sprite frames, animations and lookup
 * tables, all held as constants of an interface that extends GameConstants, so implementers use
 * them by simple name. A SpriteImage names a region of a loaded Image, optionally with a flag or
 * an angle. An Animation pairs a frame array with parallel arrays of frame indices, step times
 * and, for some, per-step flags or angles. These fields are not compile-time constants, so the
 * first read of any of them runs every initializer in declaration order. Many arrays and objects
 * are shared by reference between tables.
 */
import javax.microedition.lcdui.Image;

/**
 *
 * @see GameConstants
 */
public interface GameResources extends GameConstants {
    
    /**
     * The /text sprites are each loaded whole with Utils.loadSprite. easyIcon, normalIcon,
     * hardIcon, soundIcon and autofireIcon are gathered again into difficultyIcons further down.
     * An initializer may only name fields declared above it, so these declarations must stay ahead
     * of that array.
     */
    public static final SpriteImage aboutIcon = Utils.loadSprite("/text/about.png");
    public static final SpriteImage helpIcon = Utils.loadSprite("/text/help.png");
    public static final SpriteImage highScoresIcon = Utils.loadSprite("/text/high-scores.png");
    public static final SpriteImage settingsIcon = Utils.loadSprite("/text/settings.png");
    public static final SpriteImage menuIcon = Utils.loadSprite("/text/menu.png");
    public static final SpriteImage okIcon = Utils.loadSprite("/text/ok.png");
    public static final SpriteImage cancelIcon = Utils.loadSprite("/text/cancel.png");
    public static final SpriteImage startIcon = Utils.loadSprite("/text/start.png");
    public static final SpriteImage weightIcon = Utils.loadSprite("/text/weight.png");
    public static final SpriteImage powerIcon = Utils.loadSprite("/text/power.png");
    public static final SpriteImage speedIcon = Utils.loadSprite("/text/speed.png");
    public static final SpriteImage selectPlayerIcon = Utils.loadSprite("/text/select_player.png");
    public static final SpriteImage easyIcon = Utils.loadSprite("/text/easy.png");
    public static final SpriteImage normalIcon = Utils.loadSprite("/text/normal.png");
    public static final SpriteImage hardIcon = Utils.loadSprite("/text/hard.png");
    public static final SpriteImage autofireIcon = Utils.loadSprite("/text/autofire.png");
    public static final SpriteImage soundIcon = Utils.loadSprite("/text/sound.png");
    
    /**
     * The /select pieces are loaded whole, one sprite per file, just like the text icons above.
     */
    public static final SpriteImage sliderIcon = Utils.loadSprite("/select/slider.png");
    public static final SpriteImage linesIcon = Utils.loadSprite("/select/lines.png");
    public static final SpriteImage nextArrowIcon = Utils.loadSprite("/select/next-arrow.png");
    public static final SpriteImage previousArrowIcon = Utils.loadSprite("/select/previous-arrow.png");
    public static final SpriteImage minMaxLineIcon = Utils.loadSprite("/select/min_max_line.png");
    
    /**
     * The panel and screen pieces come from the resource root and not from a subfolder, so their
     * paths start directly with a slash and a file name.
     */
    public static final SpriteImage panelBorderIcon = Utils.loadSprite("/panel_border.png");
    public static final SpriteImage panelBodyIcon = Utils.loadSprite("/panel_body.png");
    public static final SpriteImage screenBorderIcon = Utils.loadSprite("/screen_border.png");
    public static final SpriteImage screenBodyIcon = Utils.loadSprite("/screen_body.png");
    public static final SpriteImage scrollIcon = Utils.loadSprite("/scroll.png");
    public static final SpriteImage inputBoardIcon = Utils.loadSprite("/input-board.png");
    public static final SpriteImage lineIcon = Utils.loadSprite("/line.png");
    
    /**
     * lockersImage is loaded once as a plain Image so that lockerFrames can cut it. It has to be
     * declared first, because an initializer cannot refer to a field declared below it.
     */
    public static final Image lockersImage = Utils.loadImage("/lockers.png");
    /**
     * There are two frames, each 26 by 27. The second starts at x 27, not 26, so column 26 of the
     * image falls between the two cuts.
     */
    public static final SpriteImage lockerFrames[] = new SpriteImage[] {
        new SpriteImage(lockersImage,0,0,26,27),
        new SpriteImage(lockersImage,27,0,26,27)
    };
    
    /**
     * The menu item strips all come from this one image, which is cut by menuItemFrames just
     * below.
     */
    public static final Image menuItemsImage = Utils.loadImage("/menu/items.png");
    /**
     * There are seven strips, each 82 wide and 8 high, stacked down the image with strip i
     * starting at y = 8 × i. Entry 6 starts at 48, so together the cuts span rows 0 to 55. The
     * trailing comma after the last element is legal Java and adds no entry.
     */
    public static final SpriteImage menuItemFrames[] = new SpriteImage[] {
        new SpriteImage(menuItemsImage,0,0,82,8),
        new SpriteImage(menuItemsImage,0,8,82,8),
        new SpriteImage(menuItemsImage,0,16,82,8),
        new SpriteImage(menuItemsImage,0,24,82,8),
        new SpriteImage(menuItemsImage,0,32,82,8),
        new SpriteImage(menuItemsImage,0,40,82,8),
        new SpriteImage(menuItemsImage,0,48,82,8),
    };
    
    public static final Image menuArrowImage = Utils.loadImage("/menu/arrow.png");
    /**
     * This is the untransformed 14 by 18 cut from the top-left of menuArrowImage.
     * menuArrowMirroredFrame, declared next, is built from the same region.
     */
    public static final SpriteImage menuArrowFrame = new SpriteImage(menuArrowImage,0,0,14,18);
    /**
     * This is the same 14×18 region as menuArrowFrame with FLIP_H added, so the image
     * needs no second cut.
     */
    public static final SpriteImage menuArrowMirroredFrame = new SpriteImage(menuArrowImage,0,0,14,18,FLIP_H);
   
    /**
     * There are two rows of on/off pairs. Row 0 loads the arrow pictures and row 1 the small-light
     * pictures, and in both rows index 0 is the "-on" file and index 1 the "-off" file.
     * settingsIconRows refers to these inner arrays directly.
     */
    public static final SpriteImage[][] settingsToggleIcons = new SpriteImage[][] {
        { 
            Utils.loadSprite("/settings/arrow-on.png"),
            Utils.loadSprite("/settings/arrow-off.png")
        }, { 
            Utils.loadSprite("/settings/small-light-on.png"),
            Utils.loadSprite("/settings/small-light-off.png")
        }
    };
    
    /**
     * This array holds the very SpriteImage objects declared above, not new loads. It has five
     * entries, the same count as settingsIconRows, so one index i can be used in both arrays.
     */
    public static final SpriteImage[] difficultyIcons = new SpriteImage[] { 
        easyIcon, normalIcon, hardIcon, soundIcon, autofireIcon
    };
    
    /**
     * Entries 0, 1 and 2 are the same array object, settingsToggleIcons[1], and entries 3 and 4
     * are settingsToggleIcons[0]. For example, settingsIconRows[3][1] is the arrow-off sprite.
     * Because the rows are shared references, storing into settingsIconRows[0] would also change
     * rows 1 and 2 and settingsToggleIcons[1].
     */
    public static final SpriteImage[][] settingsIconRows = new SpriteImage[][] { 
        settingsToggleIcons[1], settingsToggleIcons[1],
        settingsToggleIcons[1], settingsToggleIcons[0],
        settingsToggleIcons[0]
    };
    
    /**
     * There are five tiles, and tile i is loaded from groundi.png. For example, groundTiles[4]
     * comes from ground4.png.
     */
    public static final SpriteImage[] groundTiles = new SpriteImage[] { 
        Utils.loadSprite("/ground0.png"),
        Utils.loadSprite("/ground1.png"),
        Utils.loadSprite("/ground2.png"),
        Utils.loadSprite("/ground3.png"),
        Utils.loadSprite("/ground4.png")
    };
    
    /**
     * These five images are loaded once and cut only by wideThingFrames. Several strips there
     * reuse the same image, some with FLIP_H added.
     */
    public static final Image wideThing0Image = Utils.loadImage("/wide_thing0.png");
    public static final Image wideThing1Image = Utils.loadImage("/wide_thing1.png");
    public static final Image wideThing2Image = Utils.loadImage("/wide_thing2.png");
    public static final Image wideThing3Image = Utils.loadImage("/wide_thing3.png");
    public static final Image wideThing4Image = Utils.loadImage("/wide_thing4.png");
    
    /**
     * There are ten rows, the same count as formationAnimations, thingFrameIndices and
     * bossHitboxes. A row may be empty (rows 5 and 8) or hold up to four strips. Every strip is
     * 176 wide; heights are 13, 29, 46 or 42 depending on the source image. In rows 0, 1 and 3 a
     * wideThing2Image strip appears both plain and with FLIP_H.
     */
    public static final SpriteImage[][] wideThingFrames = new SpriteImage[][] { 
        { 
            new SpriteImage(wideThing0Image,0,0,176,13), 
            new SpriteImage(wideThing2Image,0,0,176,29), 
            new SpriteImage(wideThing2Image,0,0,176,29,FLIP_H)
        }, 
        { 
            new SpriteImage(wideThing0Image, 0, 0, 176, 13), 
            new SpriteImage(wideThing1Image, 0, 0, 176, 13), 
            new SpriteImage(wideThing2Image, 0, 0, 176, 29), 
            new SpriteImage(wideThing2Image, 0, 0, 176, 29, FLIP_H)
        }, 
        { 
            new SpriteImage(wideThing0Image,0,0,176,13), 
            new SpriteImage(wideThing1Image,0,0,176,13), 
        }, 
        { 
            new SpriteImage(wideThing2Image,0,0,176,29), 
            new SpriteImage(wideThing2Image,0,0,176,29,FLIP_H) 
        }, 
        { 
            new SpriteImage(wideThing3Image,0,0,176,46) 
        }, 
        new SpriteImage[] { },     /* Nothing displayed */
        
        { 
            new SpriteImage(wideThing3Image,0,0,176,46) 
        }, 
        { 
            new SpriteImage(wideThing3Image,0,0,176,46), 
            new SpriteImage(wideThing4Image,0,0,176,42) 
        }, 
        new SpriteImage[] { },     /* Nothing displayed */
        {
            new SpriteImage(wideThing4Image,0,0,176,42) 
        }
    };
    
    /**
     * The twenty side images are numbered from 1. sideThingNImage feeds row N - 1 of
     * shipSpriteFrames: sideThing1Image feeds row 0, and sideThing20Image feeds row 19.
     */
    public static final Image sideThing1Image = Utils.loadImage("/side_thing1.png");
    public static final Image sideThing2Image = Utils.loadImage("/side_thing2.png");
    public static final Image sideThing3Image = Utils.loadImage("/side_thing3.png");
    public static final Image sideThing4Image = Utils.loadImage("/side_thing4.png");
    public static final Image sideThing5Image = Utils.loadImage("/side_thing5.png");
    public static final Image sideThing6Image = Utils.loadImage("/side_thing6.png");
    public static final Image sideThing7Image = Utils.loadImage("/side_thing7.png");
    public static final Image sideThing8Image = Utils.loadImage("/side_thing8.png");
    public static final Image sideThing9Image = Utils.loadImage("/side_thing9.png");
    public static final Image sideThing10Image = Utils.loadImage("/side_thing10.png");
    public static final Image sideThing11Image = Utils.loadImage("/side_thing11.png");
    public static final Image sideThing12Image = Utils.loadImage("/side_thing12.png");
    public static final Image sideThing13Image = Utils.loadImage("/side_thing13.png");
    public static final Image sideThing14Image = Utils.loadImage("/side_thing14.png");
    public static final Image sideThing15Image = Utils.loadImage("/side_thing15.png");
    public static final Image sideThing16Image = Utils.loadImage("/side_thing16.png");
    public static final Image sideThing17Image = Utils.loadImage("/side_thing17.png");
    public static final Image sideThing18Image = Utils.loadImage("/side_thing18.png");
    public static final Image sideThing19Image = Utils.loadImage("/side_thing19.png");
    public static final Image sideThing20Image = Utils.loadImage("/side_thing20.png");
    
    /**
     * The indices climb 0, 1, 2 and then come back 2, 1, 0. Frame 2 therefore sits on two steps in
     * a row at the turn, 15 + 15 = 30 in all, once plain and once with the flag from
     * bounceFrameFlags.
     */
    public static final int bounceFrameIndices[] = { 0, 1, 2, 2, 1, 0};
    /**
     * This array runs parallel to bounceFrameIndices and bounceFrameFlags, and all three have six
     * entries. Add or remove steps in all three at once, so that every index has a time and a
     * flag.
     */
    public static final long bounceFrameTimes[] = { 15, 15, 15, 15, 15, 15};
    
    /**
     * This runs parallel to bounceFrameIndices. Frames 0, 1, 2 play untransformed, then 2, 1, 0
     * play with FLIP_H: six steps of 15, so 90 in total. Indices stay below 3, the frame
     * count of shipSpriteFrames[0].
     */
    public static final int bounceFrameFlags[] = { 
        0, 0, 0,
        FLIP_H, FLIP_H, FLIP_H 
    };
    
    /**
     * There are twenty rows. Row 0 is three createGridFrame calls on sideThing1Image with last
     * argument 0, 1 and 2, and row 1 is two calls on sideThing2Image with 0 and 1. Every other row
     * is one createSprite call. The row sizes (3, 2, then 1) limit the index arrays in
     * shipAnimations: the bounce sequence reaches index 2, twoFrameIndices reaches 1, and
     * singleFrameIndex only 0.
     */
    public static final SpriteImage[][] shipSpriteFrames = new SpriteImage[][] { 
        { 
            Utils.createGridFrame(sideThing1Image,3,1,0),
            Utils.createGridFrame(sideThing1Image,3,1,1),
            Utils.createGridFrame(sideThing1Image,3,1,2) 
        }, { 
            Utils.createGridFrame(sideThing2Image,2,1,0), 
            Utils.createGridFrame(sideThing2Image,2,1,1) 
        },
        { Utils.createSprite(sideThing3Image) },
        { Utils.createSprite(sideThing4Image) },
        { Utils.createSprite(sideThing5Image) },
        { Utils.createSprite(sideThing6Image) },
        { Utils.createSprite(sideThing7Image) },
        { Utils.createSprite(sideThing8Image) },
        { Utils.createSprite(sideThing9Image) },
        { Utils.createSprite(sideThing10Image) },
        { Utils.createSprite(sideThing11Image) },
        { Utils.createSprite(sideThing12Image) },
        { Utils.createSprite(sideThing13Image) },
        { Utils.createSprite(sideThing14Image) },
        { Utils.createSprite(sideThing15Image) },
        { Utils.createSprite(sideThing16Image) },
        { Utils.createSprite(sideThing17Image) },
        { Utils.createSprite(sideThing18Image) },
        { Utils.createSprite(sideThing19Image) },
        { Utils.createSprite(sideThing20Image) }
    };
    
    /**
     * This plays two steps, 0 then 1, each held 15, for 30 per cycle. shipAnimations[1] is the
     * only user shown.
     */
    public static final int twoFrameIndices[] = { 0, 1 };
    public static final long twoFrameTimes[] = { 15, 15 };
    /**
     * This index array has a single step that always shows frame 0. It is shared by ship
     * animations 2 to 19, whose frame rows have just one entry.
     */
    public static final int singleFrameIndex[] = { 0 };
    /**
     * 10 × 10000 gives one step of 100000, the same value as bossFrameTime.
     */
    public static final long singleFrameTime[] = { 10 * 10000 };    
    
    /**
     * There is one Animation per shipSpriteFrames row, in the same order, so shipAnimations[n]
     * plays row n for n from 0 to 19. Only entry 0 is given a fourth array. Entries 2 to 19 all
     * share the same singleFrameIndex and singleFrameTime arrays.
     */
    public static final Animation shipAnimations[] = new Animation[] { 
        new Animation(shipSpriteFrames[0],bounceFrameIndices,bounceFrameTimes,bounceFrameFlags),
        new Animation(shipSpriteFrames[1],twoFrameIndices,twoFrameTimes),
        new Animation(shipSpriteFrames[2],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[3],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[4],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[5],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[6],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[7],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[8],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[9],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[10],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[11],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[12],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[13],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[14],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[15],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[16],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[17],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[18],singleFrameIndex,singleFrameTime),
        new Animation(shipSpriteFrames[19],singleFrameIndex,singleFrameTime) 
    };
    
    /**
     * There are ten rows, each listing 4 to 7 entries of shipAnimations by reference; row 9 is the
     * longest, with 7. The same Animation object appears in several rows, for example
     * shipAnimations[0] in rows 4, 6 and 7. Any state an Animation keeps is therefore shared by
     * every row that lists it. The highest index used is 19, the last valid entry.
     */
    public static final Animation formationAnimations[][] = new Animation[][] {
        { shipAnimations[9], shipAnimations[10], shipAnimations[11],
          shipAnimations[12] },
        { shipAnimations[9], shipAnimations[10], shipAnimations[11],
          shipAnimations[14]},
        { shipAnimations[11], shipAnimations[12], shipAnimations[13],
          shipAnimations[14], shipAnimations[16] },
        { shipAnimations[6], shipAnimations[9], shipAnimations[10],
          shipAnimations[11] },
        { shipAnimations[0], shipAnimations[2], shipAnimations[4],
          shipAnimations[6], shipAnimations[7] },
        { shipAnimations[2], shipAnimations[3], shipAnimations[4],
          shipAnimations[6], shipAnimations[8] },
        { shipAnimations[0], shipAnimations[2], shipAnimations[3],
          shipAnimations[4], shipAnimations[7] },
        { shipAnimations[0], shipAnimations[1], shipAnimations[2],
          shipAnimations[3], shipAnimations[6], shipAnimations[8] },
        { shipAnimations[1], shipAnimations[3], shipAnimations[5],
          shipAnimations[15], shipAnimations[17], shipAnimations[18] },
        { shipAnimations[1], shipAnimations[3], shipAnimations[5],
          shipAnimations[15], shipAnimations[17], shipAnimations[18],
          shipAnimations[19] },
    };
    
    /**
     * These four images are loaded once and cut into the seven frames of thingFrames.
     */
    public static final Image thing1Image = Utils.loadImage("/thing1.png");
    public static final Image thing2Image = Utils.loadImage("/thing2.png");
    public static final Image thing3Image = Utils.loadImage("/thing3.png");
    public static final Image thing4Image = Utils.loadImage("/thing4.png");
    
    /**
     * Frames 0 and 1 are two 41 by 13 strips stacked at y 0 and 13 in thing1Image. Frames 2 and 3
     * start at x 0 and x 16 with width 80, so their columns overlap. Frames 4 and 5 abut at x 47,
     * and frame 6 is a single 46 by 74 cut from thing4Image. The positions here are the numbers
     * stored in thingFrameIndices.
     */
    public static final SpriteImage[] thingFrames = new SpriteImage[] { 
        new SpriteImage(thing1Image,0,0,41,13),
        new SpriteImage(thing1Image,0,13,41,13),
        new SpriteImage(thing2Image,0,0,80,16),
        new SpriteImage(thing2Image,16,0,80,18),
        new SpriteImage(thing3Image,0,0,47,16),
        new SpriteImage(thing3Image,47,0,57,32),
        new SpriteImage(thing4Image,0,0,46,74)
    };
    
    /**
     * There are ten rows of positions in thingFrames, and every value lies between 0 and 6, its
     * last index. Rows 0 to 3 use 0 to 5, rows 4 to 7 use 2 to 6, and rows 8 and 9 use only 6.
     * Inserting or reordering entries in thingFrames changes what every row refers to.
     */
    public static final int thingFrameIndices[][] = new int[][] { 
        { 0, 1, 2, 3, 4, 5 },
        { 0, 1, 2, 3, 4, 5 },
        { 0, 1, 2, 3, 4, 5 },
        { 0, 1, 2, 3, 4, 5 },
        { 2, 3, 4, 5, 6 },
        { 2, 3, 4, 5, 6 },
        { 2, 3, 4, 5, 6 },
        { 2, 3, 4, 5, 6 },
        { 6 },
        { 6 },
    };
    
    /**
     * Each clouds image supplies two columns, at x 0 and x 14. Each column holds two 14 by 28
     * frames stacked at y 0 and y 28.
     */
    public static final Image groundClouds1Image = Utils.loadImage("/game/ground1/clouds.png");
    public static final Image groundClouds2Image = Utils.loadImage("/game/ground2/clouds.png");
    /**
     * There are two steps, 0 then 1, each held 100, for 200 per cycle. All four cloud animations
     * share these two arrays.
     */
    public static final int cloudFrameIndices[] = { 0, 1 };
    public static final long cloudFrameTimes[] = { 100, 100 };
    /**
     * Rows 0 and 1 are the left and right columns of groundClouds1Image, and rows 2 and 3 the same
     * columns of groundClouds2Image. Each row holds exactly the two frames cloudFrameIndices
     * reaches.
     */
    public static final SpriteImage cloudFrames[][] = new SpriteImage[][] {
        { 
            new SpriteImage(groundClouds1Image,0,0,14,28), 
            new SpriteImage(groundClouds1Image,0,28,14,28) 
        }, { 
            new SpriteImage(groundClouds1Image,14,0,14,28), 
            new SpriteImage(groundClouds1Image,14,28,14,28) 
        }, { 
            new SpriteImage(groundClouds2Image,0,0,14,28), 
            new SpriteImage(groundClouds2Image,0,28,14,28) 
        }, { 
            new SpriteImage(groundClouds2Image,14,0,14,28), 
            new SpriteImage(groundClouds2Image,14,28,14,28) 
        }
    };
    
    /**
     * Animation i plays cloudFrames[i]. For example, cloudAnimations[3] alternates the cuts at
     * (14, 0) and (14, 28) of groundClouds2Image.
     */
    public static final Animation[] cloudAnimations = new Animation[] {
        new Animation(cloudFrames[0],cloudFrameIndices,cloudFrameTimes),
        new Animation(cloudFrames[1],cloudFrameIndices,cloudFrameTimes),
        new Animation(cloudFrames[2],cloudFrameIndices,cloudFrameTimes),
        new Animation(cloudFrames[3],cloudFrameIndices,cloudFrameTimes)
    };
    
    /**
     * playerTNImage feeds entry N - 1 of playerTFrames. For example, player23Image feeds
     * player2Frames[2]. Each image is cut once from its top-left corner.
     */
    public static final Image player11Image = Utils.loadImage("/player11.png");
    public static final Image player12Image = Utils.loadImage("/player12.png");
    public static final Image player13Image = Utils.loadImage("/player13.png");
    public static final Image player14Image = Utils.loadImage("/player14.png");
    public static final Image player21Image = Utils.loadImage("/player21.png");
    public static final Image player22Image = Utils.loadImage("/player22.png");
    public static final Image player23Image = Utils.loadImage("/player23.png");
    public static final Image player24Image = Utils.loadImage("/player24.png");
    public static final Image player31Image = Utils.loadImage("/player31.png");
    public static final Image player32Image = Utils.loadImage("/player32.png");
    public static final Image player33Image = Utils.loadImage("/player33.png");
    public static final Image player34Image = Utils.loadImage("/player34.png");
    
    /**
     * These are one-step arrays that show frame 0 for a time of 1. All 21 pose animations in
     * playerAnimationSets share them, and flippedFrameFlag wraps the single FLIP_H value in an
     * array of the same length.
     */
    public static final int zeroFrameIndex[] = { 0 };
    public static final long unitFrameTime[] = { 1 };
    public static final int flippedFrameFlag[] = { FLIP_H };
    
    /**
     * There are fifteen steps that cycle 0, 1, 2, 1. Three full rounds make 12 steps, and a final
     * 0, 1, 2 ends the sequence on frame 2. Only indices 0 to 2 of the four frames in each
     * playerTFrames are reached.
     */
    public static final int walkFrameIndices[] = { 
        0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2 
    };
    
    /**
     * This array has fifteen steps of 100, one per walkFrameIndices entry, so one pass takes 1500.
     */
    public static final long walkFrameTimes[] = { 
        100, 100, 100, 100, 100, 
        100, 100, 100, 100, 100,
        100, 100, 100, 100, 100 
    };
    
    /**
     * This array has fifteen values, one per step of walkFrameIndices and walkFrameTimes, and it
     * is passed as the fourth Animation argument like the other flag and angle arrays. Its values
     * come in runs of three equal numbers separated by single values. Keep the three walk arrays
     * the same length when adding or removing steps.
     */
    public static final int walkFrameFlags[] = new int[] { 
        8192, 8192,  
        8192, 270,
        16654, 16654, 
        16654, 180,
        8372, 8372, 
        8372, 90,
        16474, 16474, 16474 
    };
    
    /**
     * Each frame is a whole image cut from its origin, and sizes differ from frame to frame, from
     * 32 by 41 up to 50 by 50. The same pattern holds for player2Frames and player3Frames below.
     */
    public static final SpriteImage[] player1Frames = new SpriteImage[] { 
        new SpriteImage(player11Image,0,0,32,41),
        new SpriteImage(player12Image,0,0,43,49),
        new SpriteImage(player13Image,0,0,50,50),
        new SpriteImage(player14Image,0,0,49,43)
    };
    public static final SpriteImage[] player2Frames = new SpriteImage[] { 
        new SpriteImage(player21Image,0,0,27,50),
        new SpriteImage(player22Image,0,0,33,50),
        new SpriteImage(player23Image,0,0,42,42),
        new SpriteImage(player24Image,0,0,49,33) 
    };
    public static final SpriteImage[] player3Frames = new SpriteImage[] { 
        new SpriteImage(player31Image,0,0,32,42),
        new SpriteImage(player32Image,0,0,43,47),
        new SpriteImage(player33Image,0,0,49,49),
        new SpriteImage(player34Image,0,0,47,43) 
    };
    
    /**
     * There is one walk animation per player type, and all three share the walk arrays. Every
     * index in walkFrameIndices must therefore be valid for all three frame arrays, each of which
     * has four entries.
     */
    public static final Animation[] playerAnimations = new Animation[] { 
        new Animation(player1Frames,walkFrameIndices,walkFrameTimes,walkFrameFlags),
        new Animation(player2Frames,walkFrameIndices,walkFrameTimes,walkFrameFlags),
        new Animation(player3Frames,walkFrameIndices,walkFrameTimes,walkFrameFlags) 
    };
    
    /**
     * Row r wraps only player1Frames[r] in a one-element array. An Animation is always given a
     * frame array, and here zeroFrameIndex picks that one frame. player2FrameRows and
     * player3FrameRows repeat the layout.
     */
    public static final SpriteImage player1FrameRows[][] = new SpriteImage[][] { 
        { player1Frames[0] },
        { player1Frames[1] }, 
        { player1Frames[2] }, 
        { player1Frames[3] } 
    };
    
    public static final SpriteImage player2FrameRows[][] = new SpriteImage[][] { 
        { player2Frames[0] }, 
        { player2Frames[1] }, 
        { player2Frames[2] }, 
        { player2Frames[3] } 
    };
    
    public static final SpriteImage player3FrameRows[][] = new SpriteImage[][] { 
        { player3Frames[0] }, 
        { player3Frames[1] }, 
        { player3Frames[2] }, 
        { player3Frames[3] } 
    };
    
    /**
     * This is a compile-time constant, so uses of it are inlined and reading it does not trigger
     * loading any images. It equals the length of playerAnimations, playerAnimationSets and
     * playerIdleFrames. Those arrays are not built from it, so changing this value alone does not
     * resize them.
     */
    public static final int playerTypeCount = 3;
    /**
     * Each player has seven poses, symmetric about entry 3. Entry i shows frame row |i - 3| and
     * adds flippedFrameFlag only when i is below 3. For example, entry 1 uses row 2 with
     * FLIP_H, and entry 5 uses row 2 without it. Entry 3 is the only pose built from row 0. There
     * must be playerTypeCount rows.
     */
    public static final Animation playerAnimationSets[][] = new Animation[][] { 
        { 
            new Animation(player1FrameRows[3],zeroFrameIndex,unitFrameTime,flippedFrameFlag), 
            new Animation(player1FrameRows[2],zeroFrameIndex,unitFrameTime,flippedFrameFlag),
            new Animation(player1FrameRows[1],zeroFrameIndex,unitFrameTime,flippedFrameFlag),
            new Animation(player1FrameRows[0],zeroFrameIndex,unitFrameTime),
            new Animation(player1FrameRows[1],zeroFrameIndex,unitFrameTime),
            new Animation(player1FrameRows[2],zeroFrameIndex,unitFrameTime),
            new Animation(player1FrameRows[3],zeroFrameIndex,unitFrameTime)
        }, { 
            new Animation(player2FrameRows[3],zeroFrameIndex,unitFrameTime,flippedFrameFlag),
            new Animation(player2FrameRows[2],zeroFrameIndex,unitFrameTime,flippedFrameFlag),
            new Animation(player2FrameRows[1],zeroFrameIndex,unitFrameTime,flippedFrameFlag),
            new Animation(player2FrameRows[0],zeroFrameIndex,unitFrameTime),
            new Animation(player2FrameRows[1],zeroFrameIndex,unitFrameTime),
            new Animation(player2FrameRows[2],zeroFrameIndex,unitFrameTime),
            new Animation(player2FrameRows[3],zeroFrameIndex,unitFrameTime)
        }, { 
            new Animation(player3FrameRows[3],zeroFrameIndex,unitFrameTime,flippedFrameFlag),
            new Animation(player3FrameRows[2],zeroFrameIndex,unitFrameTime,flippedFrameFlag), 
            new Animation(player3FrameRows[1],zeroFrameIndex,unitFrameTime,flippedFrameFlag), 
            new Animation(player3FrameRows[0],zeroFrameIndex,unitFrameTime),
            new Animation(player3FrameRows[1],zeroFrameIndex,unitFrameTime),
            new Animation(player3FrameRows[2],zeroFrameIndex,unitFrameTime),
            new Animation(player3FrameRows[3],zeroFrameIndex,unitFrameTime)
        } 
    };
    
    /**
     * This holds the row-3 frame of each player type, the same objects as playerTFrames[3],
     * indexed by type 0 to playerTypeCount - 1.
     */
    public static final SpriteImage playerIdleFrames[] = new SpriteImage[] { 
        player1FrameRows[3][0], 
        player2FrameRows[3][0], 
        player3FrameRows[3][0] 
    };
    
    public static final Image heartImage = Utils.loadImage("/game/heart.png");
    /**
     * There are two 18 by 14 frames side by side, at x 0 and x 18.
     */
    public static final SpriteImage heartFrames[] = new SpriteImage[] {
        new SpriteImage(heartImage,0,0,18,14),
        new SpriteImage(heartImage,18,0,18,14)
    };
    
    /**
     * This runs 0, 1, 0, 1 with times 100, 500, 200 and 150, so one cycle lasts 950. Frame 1 gets
     * 500 + 150 = 650 of that time and frame 0 gets 100 + 200 = 300.
     */
    public static final int heartFrameIndices[] = new int[] {0, 1, 0, 1};
    public static final long heartFrameTimes[] = new long[] {100,500,200,150};
    public static final Animation heartAnimation = new Animation(heartFrames,heartFrameIndices,heartFrameTimes); 
    
    public static final Image shieldImage = Utils.loadImage("/shield.png");
    
    /**
     * The sequence cycles frames 0 to 3 four times. Together with shieldFrameAngles, each frame is
     * shown once at every angle over the 16 steps.
     */
    public static final int shieldFrameIndices[] = new int[] { 
        0, 1, 2, 3, 0, 1, 2, 3, 
        0, 1, 2, 3, 0, 1, 2, 3
    };
    
    /**
     * There are sixteen steps of 10, so one full turn of the shield sequence takes 160.
     */
    public static final long shieldFrameTimes[] = new long[] { 
        10, 10, 10, 10, 10, 10, 10, 10,
        10, 10, 10, 10, 10, 10, 10, 10 
    };
    
    /**
     * The angle changes every four steps, in the order 0, 270, 180, 90. For example, step 6 shows
     * frame 2 at 270. Keep this array the same length as the shield indices and times.
     */
    public static final int shieldFrameAngles[] = new int[] { 
        0, 0, 0, 0, 270, 270, 270, 270, 
        180, 180, 180, 180, 90, 90, 90, 90
    };
  
    /**
     * The cuts run left to right with no gaps: each start is the previous start plus its width, 0
     * + 57 = 57, 57 + 52 = 109 and 109 + 44 = 153.
     */
    public static final SpriteImage[] shieldFrames = new SpriteImage[] { 
        new SpriteImage(shieldImage,0,0,57,43),
        new SpriteImage(shieldImage,57,0,52,51),
        new SpriteImage(shieldImage,109,0,44,59),
        new SpriteImage(shieldImage,153,0,39,63),
    };
    
    /**
     * This array holds a single entry built from the shield index, time and angle arrays.
     */
    public static final Animation shieldAnimations[] = new Animation[] {
        new Animation(shieldFrames,shieldFrameIndices,shieldFrameTimes,shieldFrameAngles)
    };
    
    /**
     * There are two steps, 0 then 1, at 25 each, for 50 per cycle. All five ammo animations share
     * these arrays, so each ammo frame array needs at least two entries.
     */
    public static final int ammoFrameIndices[] = new int[] { 0, 1};
    public static final long ammoFrameTimes[] = new long[] { 25, 25 };
    
    public static final Image ammo1Image = Utils.loadImage("/ammo1.png");
    /**
     * Both frames are the same 6 by 17 region, and the second adds FLIP_V. The animation therefore
     * alternates between the upright image and its vertical mirror.
     */
    public static final SpriteImage ammo1Frames[] = new SpriteImage[] { 
        new SpriteImage(ammo1Image,0,0,6,17),
        new SpriteImage(ammo1Image,0,0,6,17,FLIP_V)
    };
    
    public static final Animation ammo1Animation = new Animation(ammo1Frames,ammoFrameIndices,ammoFrameTimes); 
    
    public static final Image ammo2Image = Utils.loadImage("/ammo2.png");
    /**
     * The two cuts sit side by side at x 0 and x 7, but they have different heights, 22 and 20.
     */
    public static final SpriteImage ammo2Frames[] = new SpriteImage[] { 
        new SpriteImage(ammo2Image,0,0,7,22),
        new SpriteImage(ammo2Image,7,0,7,20),
    };
    public static final Animation ammo2Animation = new Animation(ammo2Frames,ammoFrameIndices,ammoFrameTimes); 
    
    public static final Image ammo3Image = Utils.loadImage("/ammo3.png");
    /**
     * These cuts are 17 wide but start only 16 apart, so column 16 of ammo3Image belongs to both
     * frames.
     */
    public static final SpriteImage ammo3Frames[] = new SpriteImage[] { 
        new SpriteImage(ammo3Image,0,0,17,13),
        new SpriteImage(ammo3Image,16,0,17,13),
    };
    public static final Animation ammo3Animation = new Animation(ammo3Frames,ammoFrameIndices,ammoFrameTimes); 
    
    public static final Image ammo4Image = Utils.loadImage("/ammo4.png");
    /**
     * This is the same 14 by 14 region four times. Here the sixth argument is an angle (270, 180,
     * 90) instead of a flag constant.
     */
    public static final SpriteImage ammo4Frames[] = new SpriteImage[] { 
        new SpriteImage(ammo4Image,0,0,14,14),
        new SpriteImage(ammo4Image,0,0,14,14,270),
        new SpriteImage(ammo4Image,0,0,14,14,180),
        new SpriteImage(ammo4Image,0,0,14,14,90),
    };
    public static final Animation ammo4Animation = new Animation(ammo4Frames,ammoFrameIndices,ammoFrameTimes); 
    
    public static final Image ammo5Image = Utils.loadImage("/ammo5.png");
    /**
     * Two side-by-side cuts, at x 0 and x 12, are followed by FLIP_V versions of the same two
     * regions.
     */
    public static final SpriteImage ammo5Frames[] = new SpriteImage[] { 
        new SpriteImage(ammo5Image,0,0,12,17),
        new SpriteImage(ammo5Image,12,0,12,17),
        new SpriteImage(ammo5Image,0,0,12,17,FLIP_V),
        new SpriteImage(ammo5Image,12,0,12,17,FLIP_V),
    };
    public static final Animation ammo5Animation = new Animation(ammo5Frames,ammoFrameIndices,ammoFrameTimes); 
    
    /**
     * These ten compile-time constants run from 0 to 9 and index weaponNames in order. For
     * example, weaponNames[weaponShield] is "Shield" and weaponNames[weaponMultiFire5] is "Multi
     * Fire (x5)". Reading them does not trigger image loading.
     */
    public static final int weaponRocket = 0;
    public static final int weaponPlasma = 1;
    public static final int weaponEnergofire = 2;
    public static final int weaponMegafire = 3;
    public static final int weaponLifeOrEnergy = 4;
    public static final int weaponShield = 5;
    public static final int weaponMultiFire2 = 6;
    public static final int weaponMultiFire3 = 7;
    public static final int weaponMultiFire4 = 8;
    public static final int weaponMultiFire5 = 9;    
    
    /**
     * The order here must match the weapon constants above. A new weapon needs both a constant and
     * a name at that same position.
     */
    public static final String[] weaponNames = new String[] { 
        "Rocket", "Plasma", "Energofire", "Megafire", 
        "Life or Energy", "Shield", "Multi Fire (x2)", 
        "Multi Fire (x3)", "Multi Fire (x4)", "Multi Fire (x5)" 
    };
        
    public static final Image bonusImage = Utils.loadImage("/bonus.png");
    /**
     * There are ten 14 by 14 cells in a row, with cell i at x = 14 × i, so entry 9 starts at 126.
     * The count equals the length of weaponNames.
     */
    public static final SpriteImage bonusFrames[] = new SpriteImage[] { 
        new SpriteImage(bonusImage,0,0,14,14),
        new SpriteImage(bonusImage,14,0,14,14),
        new SpriteImage(bonusImage,28,0,14,14),
        new SpriteImage(bonusImage,42,0,14,14),
        new SpriteImage(bonusImage,56,0,14,14),
        new SpriteImage(bonusImage,70,0,14,14),
        new SpriteImage(bonusImage,84,0,14,14),
        new SpriteImage(bonusImage,98,0,14,14),
        new SpriteImage(bonusImage,112,0,14,14),
        new SpriteImage(bonusImage,126,0,14,14)
    };
    
    /**
     * There are two steps, 0 then 1, at 15 each, for 30 per cycle. They are shared by every enemy
     * ammo animation except enemyAmmo5Animation, which has four steps.
     */
    public static final int enemyAmmoFrameIndices[] = new int[] { 0, 1};
    public static final long enemyAmmoFrameTimes[] = new long[] { 15, 15 };
    
    public static final Image enemyAmmo1Image = Utils.loadImage("/enemy_ammo1.png");
    /**
     * The second cut starts at y 1 with height 15, so it lies inside the rows of the first 17-high
     * cut.
     */
    public static final SpriteImage enemyAmmo1Frames[] = new SpriteImage[] { 
        new SpriteImage(enemyAmmo1Image,0,0,7,17),
        new SpriteImage(enemyAmmo1Image,7,1,7,15)
    };
    
    public static final Animation enemyAmmo1Animation = new Animation(enemyAmmo1Frames,enemyAmmoFrameIndices,enemyAmmoFrameTimes); 
    
    public static final Image enemyAmmo2Image = Utils.loadImage("/enemy_ammo2.png");
    /**
     * The first cut covers columns 3 to 7 and the second starts at x 5, so the two regions overlap
     * in columns 5 to 7.
     */
    public static final SpriteImage enemyAmmo2Frames[] = new SpriteImage[] { 
        new SpriteImage(enemyAmmo2Image,3,0,5,17),
        new SpriteImage(enemyAmmo2Image,5,0,7,20),
    };
    public static final Animation enemyAmmo2Animation = new Animation(enemyAmmo2Frames,enemyAmmoFrameIndices,enemyAmmoFrameTimes); 
    
    public static final Image enemyAmmo3Image = Utils.loadImage("/enemy_ammo3.png");
    public static final SpriteImage enemyAmmo3Frames[] = new SpriteImage[] { 
        new SpriteImage(enemyAmmo3Image,0,0,13,19),
        new SpriteImage(enemyAmmo3Image,13,0,11,19),
    };
    public static final Animation enemyAmmo3Animation = new Animation(enemyAmmo3Frames,enemyAmmoFrameIndices,enemyAmmoFrameTimes); 
    
    public static final Image enemyAmmo4Image = Utils.loadImage("/enemy_ammo4.png");
    public static final SpriteImage enemyAmmo4Frames[] = new SpriteImage[] { 
        new SpriteImage(enemyAmmo4Image,0,0,9,16),
        new SpriteImage(enemyAmmo4Image,9,0,9,16),
    };
    public static final Animation enemyAmmo4Animation = new Animation(enemyAmmo4Frames,enemyAmmoFrameIndices,enemyAmmoFrameTimes); 
    
    public static final Image enemyAmmo5Image = Utils.loadImage("/enemy_ammo5.png");
    /**
     * There are four steps of 15, so one cycle lasts 60. Each step shows the same 18 by 16 region
     * at the angle given by the frame's sixth argument.
     */
    public static final int enemyAmmo5FrameIndices[] = new int[] { 0, 1, 2, 3};
    public static final long enemyAmmo5FrameTimes[] = new long[] { 15, 15, 15, 15 };
    public static final SpriteImage enemyAmmo5Frames[] = new SpriteImage[] { 
        new SpriteImage(enemyAmmo5Image,0,0,18,16),
        new SpriteImage(enemyAmmo5Image,0,0,18,16,270),
        new SpriteImage(enemyAmmo5Image,0,0,18,16,180),
        new SpriteImage(enemyAmmo5Image,0,0,18,16,90),
    };
    public static final Animation enemyAmmo5Animation = new Animation(enemyAmmo5Frames,enemyAmmo5FrameIndices,enemyAmmo5FrameTimes); 
    
    public static final Image enemyAmmo6Image = Utils.loadImage("/enemy_ammo6.png");
    public static final SpriteImage enemyAmmo6Frames[] = new SpriteImage[] { 
        new SpriteImage(enemyAmmo6Image,0,0,5,18),
        new SpriteImage(enemyAmmo6Image,5,0,5,18),
    };
    public static final Animation enemyAmmo6Animation = new Animation(enemyAmmo6Frames,enemyAmmoFrameIndices,enemyAmmoFrameTimes); 
    
    public static final Image enemyAmmo7Image = Utils.loadImage("/enemy_ammo7.png");
    public static final SpriteImage enemyAmmo7Frames[] = new SpriteImage[] { 
        new SpriteImage(enemyAmmo7Image,0,0,7,24),
        new SpriteImage(enemyAmmo7Image,7,0,7,19),
    };
    public static final Animation enemyAmmo7Animation = new Animation(enemyAmmo7Frames,enemyAmmoFrameIndices,enemyAmmoFrameTimes); 
    
    public static final Image enemyAmmo8Image = Utils.loadImage("/enemy_ammo8.png");
    /**
     * The two 22-wide cuts sit side by side at x 0 and x 22, with heights 39 and 37.
     */
    public static final SpriteImage enemyAmmo8Frames[] = new SpriteImage[] { 
        new SpriteImage(enemyAmmo8Image,0,0,22,39),
        new SpriteImage(enemyAmmo8Image,22,0,22,37),
    };
    public static final Animation enemyAmmo8Animation = new Animation(enemyAmmo8Frames,enemyAmmoFrameIndices,enemyAmmoFrameTimes); 

    public static final Image enemyAmmo9Image = Utils.loadImage("/enemy_ammo9.png");
    public static final SpriteImage enemyAmmo9Frames[] = new SpriteImage[] {
        new SpriteImage(enemyAmmo9Image,0,0,7,17),
        new SpriteImage(enemyAmmo9Image,7,0,7,17),
    };
    public static final Animation enemyAmmo9Animation = new Animation(enemyAmmo9Frames,enemyAmmoFrameIndices,enemyAmmoFrameTimes);

    public static final Image enemyAmmo10Image = Utils.loadImage("/enemy_ammo10.png");
    /**
     * The second cut starts at x 26 but is 25 wide, one narrower than the first.
     */
    public static final SpriteImage enemyAmmo10Frames[] = new SpriteImage[] {
        new SpriteImage(enemyAmmo10Image,0,0,26,39),
        new SpriteImage(enemyAmmo10Image,26,0,25,39),
    };
    public static final Animation enemyAmmo10Animation = new Animation(enemyAmmo10Frames,enemyAmmoFrameIndices,enemyAmmoFrameTimes);

    public static final Image enemyAmmo11Image = Utils.loadImage("/enemy_ammo11.png");
    /**
     * These cuts are 12 wide but start only 11 apart, so column 11 is shared. Both frames are 61
     * high.
     */
    public static final SpriteImage enemyAmmo11Frames[] = new SpriteImage[] {
        new SpriteImage(enemyAmmo11Image,0,0,12,61),
        new SpriteImage(enemyAmmo11Image,11,0,12,61),
    };
    public static final Animation enemyAmmo11Animation = new Animation(enemyAmmo11Frames,enemyAmmoFrameIndices,enemyAmmoFrameTimes);
    
    /**
     * This is a single step that shows frame 0 for 20. All seven enemy animations share this pair
     * of arrays.
     */
    public static final int enemyFrameIndex[] = new int[] { 0 };
    public static final long enemyFrameTime[] = new long[] { 20 };
    
    public static final Image enemy1Image = Utils.loadImage("/enemy1.png");
    public static final SpriteImage enemy1Frames[] = new SpriteImage[] { 
        new SpriteImage(enemy1Image,0,0,36,38)
    };
    public static final Animation enemy1Animation = new Animation(enemy1Frames, enemyFrameIndex, enemyFrameTime );
    
    public static final Image enemy2Image = Utils.loadImage("/enemy2.png");
    public static final SpriteImage enemy2Frames[] = new SpriteImage[] { 
        new SpriteImage(enemy2Image,0,0,18,42)
    };
    public static final Animation enemy2Animation = new Animation(enemy2Frames, enemyFrameIndex, enemyFrameTime );
    
    public static final Image enemy3Image = Utils.loadImage("/enemy3.png");
    public static final SpriteImage enemy3Frames[] = new SpriteImage[] { 
        new SpriteImage(enemy3Image,0,0,41,57)
    };
    public static final Animation enemy3Animation = new Animation(enemy3Frames, enemyFrameIndex, enemyFrameTime );
    
    public static final Image enemy4Image = Utils.loadImage("/enemy4.png");
    public static final SpriteImage enemy4Frames[] = new SpriteImage[] { 
        new SpriteImage(enemy4Image,0,0,44,61)
    };
    public static final Animation enemy4Animation = new Animation(enemy4Frames, enemyFrameIndex, enemyFrameTime );
    
    public static final Image enemy5Image = Utils.loadImage("/enemy5.png");
    public static final SpriteImage enemy5Frames[] = new SpriteImage[] { 
        new SpriteImage(enemy5Image,0,0,30,51)
    };
    public static final Animation enemy5Animation = new Animation(enemy5Frames, enemyFrameIndex, enemyFrameTime );
 
    public static final Image enemy6Image = Utils.loadImage("/enemy6.png");
    public static final SpriteImage enemy6Frames[] = new SpriteImage[] { 
        new SpriteImage(enemy6Image,0,0,30,51)
    };
    public static final Animation enemy6Animation = new Animation(enemy6Frames, enemyFrameIndex, enemyFrameTime );
    
    public static final Image enemy7Image = Utils.loadImage("/enemy7.png");
     /**
      * These are two createGridFrame calls on enemy7Image with last argument 0 and 1, the same
      * pattern as rows 0 and 1 of shipSpriteFrames.
      */
     public static final SpriteImage enemy7Frames[] = new SpriteImage[] { 
        Utils.createGridFrame(enemy7Image,2,1,0),
        Utils.createGridFrame(enemy7Image,2,1,1)
    };
    public static final Animation enemy7Animation = new Animation(enemy7Frames, enemyFrameIndex, enemyFrameTime );
    
        
    /**
     * There are 24 steps, and the frame rises 0 to 3 in blocks of four and then falls back through
     * 2 and 1. The fx frame arrays therefore need four entries.
     */
    public static final int explosionFrameIndices[] = new int[] { 
        0, 0, 0, 0, 1, 1, 1, 1, 
        2, 2, 2, 2, 3, 3, 3, 3, 
        2, 2, 2, 2, 1, 1, 1, 1, 
    };
    /**
     * There are twenty-four steps of 20, so one explosion takes 480.
     */
    public static final long explosionFrameTimes[] = new long[] { 
        20, 20 , 20, 20 , 20, 20 , 20, 20 , 
        20, 20 , 20, 20 , 20, 20 , 20, 20 , 
        20, 20 , 20, 20 , 20, 20 , 20, 20 
    };
    
    /**
     * The angle turns 0, 270, 180, 90 on every step, so each four-step block shows one frame at
     * all four angles. For example, step 13 shows frame 3 at 270.
     */
    public static final int explosionFrameAngles[] = new int[] { 
        0, 270, 180, 90, 0, 270, 180, 90, 
        0, 270, 180, 90, 0, 270, 180, 90,
        0, 270, 180, 90, 0, 270, 180, 90 
    };
    public static final Image fx1Image = Utils.loadImage("/fx1.png");
    /**
     * The frames grow from 14 by 20 to 44 by 44 in index order. With the explosion indices, the
     * effect grows to frame 3 and then shrinks back.
     */
    public static final SpriteImage fx1Frames[] = new SpriteImage[] { 
        new SpriteImage(fx1Image,0,18,14,20),
        new SpriteImage(fx1Image,0,0,20,18),
        new SpriteImage(fx1Image,20,0,34,31),
        new SpriteImage(fx1Image,57,0,44,44)
    };
    public static final Animation fx1Animation = new Animation(fx1Frames, explosionFrameIndices, explosionFrameTimes, explosionFrameAngles );
    
    public static final Image fx2Image = Utils.loadImage("/fx2.png");
    /**
     * Entries 2 and 3 name the same 47 by 42 region. Moving from frame 2 to frame 3 therefore
     * keeps the shape, while the angle keeps turning each step.
     */
    public static final SpriteImage fx2Frames[] = new SpriteImage[] { 
        new SpriteImage(fx2Image,42,0,20,19),
        new SpriteImage(fx2Image,20,43,33,31),
        new SpriteImage(fx2Image,7,0,47,42),
        new SpriteImage(fx2Image,7,0,47,42)
    };
    public static final Animation fx2Animation = new Animation(fx2Frames, explosionFrameIndices, explosionFrameTimes, explosionFrameAngles );
    
    public static final Image fx3Image = Utils.loadImage("/fx3.png");
    /**
     * This uses the same coordinates as fx1Frames, but cut from fx3Image, and it plays with the
     * same explosion arrays.
     */
    public static final SpriteImage fx3Frames[] = new SpriteImage[] { 
        new SpriteImage(fx3Image,0,18,14,20),
        new SpriteImage(fx3Image,0,0,20,18),
        new SpriteImage(fx3Image,20,0,34,31),
        new SpriteImage(fx3Image,57,0,44,44)
    };
    public static final Animation fx3Animation = new Animation(fx3Frames, explosionFrameIndices, explosionFrameTimes, explosionFrameAngles );
    
    /**
     * There are seven boss images, one per row of bossFrames, in the same order.
     */
    public static final Image boss0Image = Utils.loadImage("/boss0.png");
    public static final Image boss1Image = Utils.loadImage("/boss1.png");
    public static final Image boss2Image = Utils.loadImage("/boss2.png");
    public static final Image boss3Image = Utils.loadImage("/boss3.png");
    public static final Image boss4Image = Utils.loadImage("/boss4.png");
    public static final Image boss5Image = Utils.loadImage("/boss5.png");
    public static final Image boss6Image = Utils.loadImage("/boss6.png");
    
    /**
     * bossFrameIndex and bossFrameTime give one step of 100000 for the single-frame boss rows.
     */
    public static final int bossFrameIndex[] = new int[] { 0 };
    public static final long bossFrameTime[] = new long[] { 100000 };
    
    /**
     * bossFrameIndices and bossFrameTimes alternate 0 and 1 at 25 each, for 50 per cycle, and are
     * used for the two-frame boss rows.
     */
    public static final int bossFrameIndices[] = new int[] { 0, 1};
    public static final long bossFrameTimes[] = new long[] { 25, 25 };
    
    /**
     * Rows 2 and 4 hold one frame and the other rows hold two. In row 6, the two 58 by 11 strips
     * are stacked at y 0 and y 11 instead of side by side.
     */
    public static final SpriteImage bossFrames[][] = new SpriteImage[][] { 
        { 
            new SpriteImage(boss0Image,0,0,34,50), 
            new SpriteImage(boss0Image,34,0,34,50)
        },
        { 
            new SpriteImage(boss1Image,0,0,20,40), 
            new SpriteImage(boss1Image,20,0,20,38)
        },
        { 
            new SpriteImage(boss2Image,0,0,19,26)
        },
        
        { 
            new SpriteImage(boss3Image,0,0,14,62), 
            new SpriteImage(boss3Image,14,0,14,62)
        },
        {
            new SpriteImage(boss4Image,0,0,23,33)
        },
        {
            new SpriteImage(boss5Image,0,0,25,35),
            new SpriteImage(boss5Image,25,0,25,35)
        },
        {
            new SpriteImage(boss6Image,0,0,58,11),
            new SpriteImage(boss6Image,0,11,58,11)
        }
        
    };
    
    /**
     * There is one animation per bossFrames row, in order. Rows 2 and 4 get the single-step arrays
     * so that no index goes past their one frame. The first number of each bossHitboxes entry
     * indexes this array, and its values stay between 0 and 6, the last valid index.
     */
    public static final Animation bossAnimations[] = new Animation[] { 
        new Animation(bossFrames[0],bossFrameIndices,bossFrameTimes),
        new Animation(bossFrames[1],bossFrameIndices,bossFrameTimes),
        new Animation(bossFrames[2], bossFrameIndex, bossFrameTime),
        new Animation(bossFrames[3],bossFrameIndices,bossFrameTimes),
        new Animation(bossFrames[4], bossFrameIndex, bossFrameTime),
        new Animation(bossFrames[5],bossFrameIndices,bossFrameTimes),
        new Animation(bossFrames[6],bossFrameIndices,bossFrameTimes)
    };    
   
    /* Each entry: { boss animation index, x, y, transform } */
    public static final int bossHitboxes[][][] = new int[][][] { 
        {
            { 0,0,0,0 }
        }, {
            { 0,0,0,0 }, 
            { 1,19,28,0 }
        }, {
            { 0,0,0,0 }, 
            { 1,19,28,0 }, 
            { 2,3,35,0 }
        }, {
            { 0,23,0,0 }, 
            { 4,55,0,0 }, 
            { 4,0,18,270 }
        }, {
            { 0,20,28,0 }, 
            { 2,18,63,0 }, 
            { 3,5,0,0 }, 
            { 1,60,0,0 }
        }, {
            { 0,11,20,0 }, 
            { 1,30,43,0 }, 
            { 2,14,50,0 }, 
            { 3,0,0,0 }
        },
        {
            { 0,34,20,0 }, 
            { 1,53,43,0 }, 
            { 2,37,50,0 }, 
            { 3,23,0,0 }, 
            { 4,0,36,0 }
        },{
            { 0,35,20,0 }, 
            { 1,54,43,0 }, 
            { 2,38,50,0 }, 
            { 3,25,0,0 }, 
            { 5,0,38,0 }
        },{
            { 0,47,20,0 }, 
            { 1,66,43,0 }, 
            { 2,50,50,0 }, 
            { 3,36,0,0 }, 
            { 4,13,36,0 }, 
            { 3,0,0,0 }
        },{
            { 0,47,20,0 }, 
            { 1,66,43,0 }, 
            { 2,50,50,0 }, 
            { 3,36,0,0 }, 
            { 4,13,36,0 }, 
            { 3,0,0,0 },
            { 4,13,17,0 }, 
            { 6,1,83,0 }
        }
    };  
        
}
