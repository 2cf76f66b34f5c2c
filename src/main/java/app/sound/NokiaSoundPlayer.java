/*
 * Loads sounds into memory as vendor Sound objects and gives them the same index-based play, loop,
 * stop, volume and removal calls as MediaSoundPlayer. Each resource is read byte by byte into a
 * buffer, and a Sound is built from those bytes and a format code chosen from the type string.
 * Starting a sound stops all others first. The shared volume field is scaled by 26 into a gain.
 * All errors are caught and printed, never thrown to the caller.
 */
package app.sound;

import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class NokiaSoundPlayer {

    /**
     * Package-private, unlike the media player's array, so classes in app.sound can reach the
     * Sound objects directly.
     */
    Sound[] sounds;
    public boolean enabled = true;
    public int volume = 100;

    public NokiaSoundPlayer(String[] fileName, String[] fileType) {
        loadSounds(fileName, fileType);
    }

    public void loadSounds(String[] fileName, String[] fileType) {
        // Replaces any earlier array without releasing its Sounds; entry i of fileName and
        // fileType describe slot i.
        sounds = new Sound[fileName.length];

        for (int i = 0; i < fileName.length; i++) {
            InputStream stream = null;
            ByteArrayOutputStream buffer = null;

            try {
                // stream and buffer are declared null at the top of each iteration, so both checks
                // always pass and fresh objects are made per sound.
                if (stream == null) {
                    stream = new Object().getClass().getResourceAsStream(fileName[i]);
                }

                if (buffer == null) {
                    buffer = new ByteArrayOutputStream();
                }

                int iRead;
                // Reads the whole resource into memory one byte at a time until read returns -1.
                while ((iRead = stream.read()) != -1) {
                    buffer.write(iRead);
                }

                // Any type string other than "audio/ott" leaves the format code at 0.
                int soundType = 0;

                // Calling equals on the literal means a null type string simply gives 0 instead of
                // throwing.
                if ("audio/ott".equals(fileType[i])) {
                    soundType = Sound.FORMAT_TONE;
                }

                sounds[i] = new Sound(buffer.toByteArray(), soundType);

                // Called inside the loop, so the field volume is reapplied to all sounds loaded so
                // far after each one is added.
                setAllVolumes();

            } catch (Exception e) {
                System.out.println("Exception:SoundPlayer:SoundPlayer(String[],String[]) : 'index' : " + i + " : " + e);
            } finally {
                // Closing errors are swallowed so cleanup never replaces the load error already
                // printed.
                try {
                    buffer.close();
                    buffer = null;
                    stream.close();
                    stream = null;
                } catch (Exception e) {
                }
            }

        }
    }

    public void setSound(int index, String fileName, String fileType) {
        InputStream stream = null;
        ByteArrayOutputStream buffer = null;
        try {

            if (stream == null) {
                stream = new Object().getClass().getResourceAsStream(fileName);
            }

            if (buffer == null) {
                buffer = new ByteArrayOutputStream();
            }

            int iRead;
            // Same byte-by-byte read as loadSounds; the whole file is buffered before the old
            // sound is touched.
            while ((iRead = stream.read()) != -1) {
                buffer.write(iRead);
            }

            int soundType = 0;

            if ("audio/ott".equals(fileType)) {
                soundType = Sound.FORMAT_TONE;
            }

            // As in MediaSoundPlayer, the previous Sound is stopped and released before being
            // overwritten.
            removeSound(index);
            sounds[index] = new Sound(buffer.toByteArray(), soundType);

            // Uses the shared volume field, so a replaced sound matches the others.
            setVolume(index, volume);

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:setSound(String[],String[]) : 'index' : " + index + " : " + e);
        } finally {
            try {
                buffer.close();
                buffer = null;
                stream.close();
                stream = null;
            } catch (Exception e) {
            }
        }
    }

    public void play(int index) {

        try {

            if (index >= 0 && index < sounds.length) {

                // State 0 is treated as playing here, so playback starts only when the sound is in
                // any other state; isPlaying uses the same value.
                if (sounds[index].getState() != 0 && enabled) {
                    stopSounds();
                    // A count of 1 plays the sound once; playLooped passes its own count instead.
                    sounds[index].play(1);
                }
            } else {
                System.out.println("Exception:SoundPlayer:playSound(int) : 'index' : " + index + " : " + "Sound Not Found");
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:playSound(int) : 'index' : " + index + " : " + e);
        }
    }

    public void playLooped(int index, int loops) {

        try {

            if (index >= 0 && index < sounds.length) {

                if (sounds[index].getState() != 0 && enabled) {
                    stopSounds();
                    // Unlike the media player, the loop count goes straight to play rather than
                    // being set separately.
                    sounds[index].play(loops);
                }
            } else {
                System.out.println("Exception:SoundPlayer:playSound(int,int) : 'index' : " + index + " : " + "Sound Not Found");
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:playSound(int,int) : 'index' : " + index + " : " + e);
        }
    }

    public void setAllVolumes() {

        try {

            for (int i = 0; i < sounds.length; i++) {

                if (sounds[i] != null) {
                    // Gain is volume times 26, so the default 100 gives 2600 and 0 gives 0.
                    sounds[i].setGain(volume * 26);
                }
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:setAllVolumes(int) : " + e);
        }
    }

    public void setVolume(int index, int volume) {

        // Same scaling as setAllVolumes; volume 50 gives gain 1300.
        int v = volume * 26;

        try {

            if (index >= 0 && index < sounds.length) {
                sounds[index].setGain(v);
            } else {
                System.out.println("Exception:SoundPlayer:setVolume(int,int) : 'index' : " + index + " : " + "Sound Not Found");
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:setVolume(int,int) : " + e);
        }
    }

    public boolean isPlaying(int index) {

        boolean playing = false;

        try {

            if (index >= 0 && index < sounds.length) {
                // Returns false while enabled is false, whatever the Sound's state.
                if (sounds[index].getState() == 0 && enabled) {
                    playing = true;
                } else {
                    playing = false;
                }
            } else {
                System.out.println("Exception:SoundPlayer:isPlaying(int) : 'index' : " + index + " : " + "Sound Not Found");
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:isPlaying(int) : 'index' : " + index + " : " + e);
        }

        return playing;
    }

    public void stopSound(int index) {

        try {

            if (index >= 0 && index < sounds.length) {
                // Stopping a null slot throws and is logged.
                sounds[index].stop();
            } else {
                System.out.println("Exception:SoundPlayer:stopSound(int) : 'index' : " + index + " : " + "Sound Not Found");
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:stopSound(int) : 'index' : " + index + " : " + e);
        }
    }

    public void stopSounds() {

        try {

            // The try covers the whole loop, so one failing stop leaves later sounds untouched.
            for (int i = 0; i < sounds.length; i++) {

                if (sounds[i] != null) {
                    sounds[i].stop();
                }
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:stopSounds() : " + e);
        }
    }

    public void removeSound(int index) {

        try {

            if (index >= 0 && index < sounds.length) {

                if (sounds[index] != null) {
                    // Stop, then release frees the sound's resources; nulling the slot lets the
                    // loops skip it.
                    sounds[index].stop();
                    sounds[index].release();
                    sounds[index] = null;
                }

            } else {
                System.out.println("Exception:SoundPlayer:removeSound(int) : 'index' : " + index + " : " + "Sound Not Found");
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:removeSound(int) : 'index' : " + index + " : " + e);
        }
    }

    public void removeSounds() {

        try {

            // Slots are emptied but the array keeps its length, so setSound can refill them.
            for (int i = 0; i < sounds.length; i++) {

                if (sounds[i] != null) {
                    sounds[i].stop();
                    sounds[i].release();
                    sounds[i] = null;
                }
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:removeSounds() : " + e);
        }
    }
}
