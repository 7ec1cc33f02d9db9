#!/usr/bin/env bash
# Starts one of the app's components (an activity or a service) under Robolectric, which hosts
# Android here, and prints its view tree; an activity's window is also written to target/start.png.
#   bash start.sh [fully.qualified.ComponentClass]   (default: the launcher home, com.p.launcher.Launcher)
# The local theme store server (stubs/storeserver) runs on loopback meanwhile, and the app's
# store_server setting points at it.
set -euo pipefail
cd "$(dirname "$0")"
component=${1:-com.p.launcher.Launcher}
mkdir -p target
java stubs/storeserver/StoreServer.java stubs/store-data > target/store-server.url &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 100); do [ -s target/store-server.url ] && break; sleep 0.1; done
mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.class="$component" \
  -Dstore.server="$(head -n 1 target/store-server.url)"
