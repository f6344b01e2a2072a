#!/bin/sh
# Starts the app under Robolectric with the backend stand-in on this machine:
#   ./start.sh                                   the launcher activity
#   ./start.sh .ui.resetpassword.ResetPasswordActivity --ez intent_is_reset_password true
# (activity names starting with "." are under au.com.dortelio; extras as am start writes them).
# Prints the text the screen shows and saves target/screenshots/<Activity>.png.
set -e
cd "$(dirname "$0")"
activity="${1:-}"
[ $# -gt 0 ] && shift
mvn -q -B test-compile
# separate run: -DexcludeTypes would also reach the pom's copy-dependencies executions
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/test.classpath -DexcludeTypes=aar
exec java -Drobolectric.usePreinstrumentedJars=false -Dstart.activity="$activity" -Dstart.extras="$*" \
     -cp "target/test-classes:target/classes:$(cat target/test.classpath)" \
     org.junit.runner.JUnitCore au.com.dortelio.eu.start.StartApp
