#!/usr/bin/env bash
# Starts one of the app's components (an activity or a service) under Robolectric, which hosts
# Android here, and prints its view tree; an activity's window is also written to target/start.png.
#   bash start.sh [fully.qualified.ComponentClass]   (default: the launcher home, com.p.launcher.Launcher)
set -euo pipefail
cd "$(dirname "$0")"
component=${1:-com.p.launcher.Launcher}
exec mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.class="$component"
