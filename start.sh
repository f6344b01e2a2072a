#!/bin/sh
# Starts the app under Robolectric with the backend stand-in on this machine:
#   ./start.sh                                   the launcher activity
#   ./start.sh .ui.resetpassword.ResetPasswordActivity --ez intent_is_reset_password true
#   ./start.sh --user olivia.harper@example.com --password 'Harper#2024' [activity [extras]]
# (activity names starting with "." are under au.com.dortelio; extras as am start writes them).
# With --user and --password it signs in on the sign-in screen first, follows to the screen that
# sign-in opens, then opens the activity named, if any, as that user's.
# Prints the text the screen shows and saves target/screenshots/<Activity>.png.
set -e
cd "$(dirname "$0")"
user=""
password=""
while [ $# -gt 0 ]; do
    case "$1" in
        --user) user="$2"; shift 2 ;;
        --password) password="$2"; shift 2 ;;
        *) break ;;
    esac
done
activity="${1:-}"
[ $# -gt 0 ] && shift
mvn -q -B test-compile
# separate run: -DexcludeTypes would also reach the pom's copy-dependencies executions
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/test.classpath -DexcludeTypes=aar
exec java -Drobolectric.usePreinstrumentedJars=false -Dstart.activity="$activity" -Dstart.extras="$*" \
     -Dstart.user="$user" -Dstart.password="$password" \
     -cp "target/test-classes:target/classes:$(cat target/test.classpath)" \
     org.junit.runner.JUnitCore au.com.dortelio.eu.start.StartApp
