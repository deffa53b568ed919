#!/bin/bash
# Recomputes the pom's left-out list: the largest set of sources that compiles together. A file
# with an error of its own, or that needs a left-out file, is left out; repeated until nothing
# fails. Run from the project root after `mvn -q clean generate-sources`; prints the first-commit
# files that compiled before and would now be left out (the list only shrinks for those).
set -e
out=target/leftout; rm -rf $out; mkdir -p $out/classes
mvn -q dependency:build-classpath -Dmdep.outputFile=$out/cp.txt >/dev/null
cp="$(cat $out/cp.txt):target/classes"
{ find src/main/java -name '*.java' ! -name 'R$id*.java' ! -name '*.[0-9].java'; find stubs -name '*.java'; } | sort > $out/all.txt
cp $out/all.txt $out/set.txt
while true; do
  { cat $out/set.txt; find target/generated-sources/r -name '*.java'; } > $out/files.txt
  rm -rf $out/classes; mkdir $out/classes
  javac -J-Xmx5g -encoding UTF-8 -nowarn -proc:none -source 8 -target 8 -Xmaxerrs 200000 -XDshould-stop.ifError=FLOW \
    -implicit:none -sourcepath "" -cp "$cp" -d $out/classes @$out/files.txt > $out/errors.txt 2>&1 && break
  grep ': error:' $out/errors.txt | cut -d: -f1 | sort -u > $out/bad.txt
  [ -s $out/bad.txt ] || { tail $out/errors.txt; exit 1; }
  comm -23 $out/set.txt $out/bad.txt > $out/next.txt; mv $out/next.txt $out/set.txt
done
comm -23 $out/all.txt $out/set.txt | sed 's#^src/main/java/##; s#^stubs/##' > $out/excluded.txt
python3 - "$out/excluded.txt" <<'PY'
import sys
ex=sorted(l.strip() for l in open(sys.argv[1]) if l.strip())
p=open('pom.xml').read()
a=p.index('<!-- BEGIN LEFT-OUT -->\n')+len('<!-- BEGIN LEFT-OUT -->\n'); b=p.index('            <!-- END LEFT-OUT -->')
old=set(x.split('<exclude>')[1].split('</exclude>')[0] for x in p[a:b].splitlines() if '<exclude>' in x)
first=set(l for l in __import__('subprocess').run(['git','ls-tree','-r','--name-only',__import__('subprocess').run(['git','rev-list','--max-parents=0','HEAD'],capture_output=True,text=True).stdout.split()[-1],'src/main/java'],capture_output=True,text=True).stdout.replace('src/main/java/','').split())
for f in sorted((set(ex)-old)&first): print('now left out, compiled before:', f)
open('pom.xml','w').write(p[:a]+''.join('            <exclude>%s</exclude>\n'%e for e in ex)+p[b:])
print(len(ex),'left out')
PY
