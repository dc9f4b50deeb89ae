// Stand-in for Realm Java 2.x: io.realm.RealmConfiguration, which Realm file an instance opens.
package io.realm;

import java.io.File;

/** The Realm file: a name (default "default.realm") in a directory (default: the files directory given to Realm.init). */
public final class RealmConfiguration {

    static final String DEFAULT_REALM_NAME = "default.realm";

    private final File directory;
    private final String name;

    private RealmConfiguration(File directory, String name) {
        this.directory = directory;
        this.name = name;
    }

    public String getPath() {
        return new File(directory, name).getAbsolutePath();
    }

    public static final class Builder {

        private File directory;
        private String name = DEFAULT_REALM_NAME;

        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        /**
         * This stub only checks for null; Realm also refuses a directory that is a file, cannot be
         * created or cannot be written.
         */
        public Builder directory(File directory) {
            if (directory == null) {
                throw new IllegalArgumentException("Non-null 'dir' required.");
            }
            this.directory = directory;
            return this;
        }

        /** IllegalStateException when no directory was given and Realm.init has not been called. */
        public RealmConfiguration build() {
            File dir = directory != null ? directory : Realm.defaultDirectory();
            if (dir == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            return new RealmConfiguration(dir, name);
        }
    }
}
