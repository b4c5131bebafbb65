#!/bin/sh
# Starts the company server stand-in (CompanyServer.java) from its seed data on 127.0.0.1:80 and
# :443, in a fresh state under <stateDir>: makes the certificate and trust store (keys.sh), drops
# the state a previous run left, then runs the server in this process until it is stopped.
# Usage: start.sh <stateDir>   (org.json is expected as <stateDir>/json.jar, copied there by Maven)
set -e
cd "$(dirname "$0")/../.."
dir="${1:?usage: start.sh <stateDir>}"
sh stubs/server/keys.sh "$dir" >/dev/null 2>&1
rm -f "$dir/state.json"
exec java -cp "$dir/json.jar" stubs/server/CompanyServer.java stubs/server/data.json "$dir"
