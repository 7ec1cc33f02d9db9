#!/usr/bin/env bash
# Starts one of the app's components (an activity or a service) under Robolectric, which hosts
# Android here, and prints its view tree; an activity's window is also written to target/start.png.
#   bash start.sh [fully.qualified.ComponentClass]
set -euo pipefail
cd "$(dirname "$0")"
component=${1:?usage: bash start.sh fully.qualified.ComponentClass}
exec mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.class="$component"
