/**
 * Shared sound clips, each built when the interface is first initialised; every SoundClip made
 * from a path reads its resource and adds one to Midlet.imageCount. Most of the other fields are
 * extra names for the same objects, so playing any alias stops the current clip and starts that
 * one Sound. SILENT_SOUND comes from the empty constructor and has no clip, so its play does
 * nothing.
 */
public interface Sounds {
    public static final SoundClip SILENT_SOUND = new SoundClip();
    public static final SoundClip CLICK_SOUND = new SoundClip("/sounds/click.amr");
    public static final SoundClip READY_SOUND = new SoundClip("/sounds/ready.amr");
    public static final SoundClip BOOM_ANTI_SOUND = new SoundClip("/sounds/boom_anti.amr");
    public static final SoundClip BOOM_SMALL_SOUND = new SoundClip("/sounds/boom_small.amr");
    public static final SoundClip BOOM_SOUND = new SoundClip("/sounds/boom.amr");
    public static final SoundClip BOOM_BIG_SOUND = new SoundClip("/sounds/boom_big.amr");
    public static final SoundClip BONUS_SOUND = new SoundClip("/sounds/bonus.amr");
    public static final SoundClip FIRE_SOUND = new SoundClip("/sounds/fire.amr");
    public static final SoundClip ROCKET_SOUND = new SoundClip("/sounds/rocket.amr");
    public static final SoundClip MEGASHOOT_SOUND = new SoundClip("/sounds/megashoot.amr");
    public static final SoundClip READY_SOUND_COPY = READY_SOUND;
    public static final SoundClip BOOM_BIG_COPY = BOOM_BIG_SOUND;
    public static final SoundClip BOOM_COPY = BOOM_SOUND;
    public static final SoundClip BOOM_COPY_2 = BOOM_SOUND;
    public static final SoundClip BOOM_BIG_COPY_2 = BOOM_BIG_SOUND;
    public static final SoundClip BOOM_SMALL_COPY = BOOM_SMALL_SOUND;
    public static final SoundClip BOOM_SMALL_COPY_2 = BOOM_SMALL_SOUND;
    public static final SoundClip BONUS_COPY = BONUS_SOUND;
    /**
     * Five entries over three objects: indexes 1 and 2 are the rocket clip, and 3 and 4 the
     * megashoot clip.
     */
    public static final SoundClip[] WEAPON_SOUNDS = {FIRE_SOUND, ROCKET_SOUND, ROCKET_SOUND, MEGASHOOT_SOUND, MEGASHOOT_SOUND};
    /**
     * Eight references to the single silent clip.
     */
    public static final SoundClip[] SILENT_SOUNDS = {SILENT_SOUND, SILENT_SOUND, SILENT_SOUND, SILENT_SOUND, SILENT_SOUND, SILENT_SOUND, SILENT_SOUND, SILENT_SOUND};
    public static final SoundClip CLICK_COPY = CLICK_SOUND;
    public static final SoundClip CLICK_COPY_2 = CLICK_SOUND;
    public static final SoundClip CLICK_COPY_3 = CLICK_SOUND;
    public static final SoundClip SILENT_COPY = SILENT_SOUND;
    public static final SoundClip START_SOUND_COPY = GameConstants.START_SOUND;
    public static final SoundClip SILENT_COPY_2 = SILENT_SOUND;
    public static final SoundClip SILENT_COPY_3 = SILENT_SOUND;
    public static final SoundClip READY_COPY_2 = READY_SOUND;
    public static final SoundClip SILENT_COPY_4 = SILENT_SOUND;
    /**
     * BOOM_BIG_COPY is BOOM_BIG_SOUND, so this is the same object again.
     */
    public static final SoundClip BOOM_BIG_COPY_3 = BOOM_BIG_COPY;
}
